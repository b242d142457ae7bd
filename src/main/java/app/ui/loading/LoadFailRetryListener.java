/*
 * Forwards a retry on an activity's fail overlay to BaseActivity.retry, reaching the activity
 * through the LoadFailViewRunnable that created the overlay.
 */
package app.ui.loading;

import com.zalnotia.meeu.common.view.CommonLoadFailView;

public class LoadFailRetryListener implements CommonLoadFailView.OnRetryListener {

    public final LoadFailViewRunnable owner;

    public LoadFailRetryListener(LoadFailViewRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.activity.retry();
    }
}
