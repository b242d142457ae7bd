/*
 * Forwards a retry on the fragment's fail overlay to BaseLoadingFragment.onRetry, reaching the
 * fragment through the runnable that built the overlay.
 */
package app.ui.loading;

import com.zalnotia.meeu.common.view.CommonLoadFailView;

public class FragmentRetryListener implements CommonLoadFailView.OnRetryListener {

    public final FragmentLoadFailRunnable owner;

    public FragmentRetryListener(FragmentLoadFailRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.fragment.onRetry();
    }
}
