/*
 * Posted by BaseLoadingFragment.showLoading. When it runs, it creates the fragment's loading
 * overlay once inside getContainer and sets its message, falling back to R.string.loading_title
 * for 0. It then shows the overlay while hiding the fail overlay.
 */
package app.ui.loading;

import com.zalnotia.meeu.R;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalnotia.meeu.common.view.CommonLoadingView;

public class FragmentLoadingRunnable implements Runnable {

    public final BaseLoadingFragment fragment;
    public final View view;
    public final Drawable drawable;
    public final int messageRes;

    public FragmentLoadingRunnable(BaseLoadingFragment fragment, View view, Drawable drawable, int messageRes) {
        this.fragment = fragment;
        this.view = view;
        this.drawable = drawable;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // Skips the work when the fragment has no activity or its state is no longer LOADING, as
        // after resetState or showLoadFail.
        if (fragment.activity == null || BaseLoadingFragment.getState(fragment) != BaseLoadingFragment.LOADING) return;
        try {
            if (fragment.loadingView == null) {
                // Created only once; later runs reuse the overlay and only update its message.
                fragment.loadingView = CommonLoadingView.showInGroup(fragment.activity, fragment.getContainer(), view, drawable);
            }
            fragment.loadingView.setMsg(messageRes == 0 ? R.string.loading_title : messageRes);
            // The state may have changed while the view was being set up
            if (BaseLoadingFragment.getState(fragment) == BaseLoadingFragment.LOADING) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                BaseLoadingFragment.hideLoadFailView(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
