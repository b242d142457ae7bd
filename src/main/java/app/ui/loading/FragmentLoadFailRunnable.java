/*
 * Posted by BaseLoadingFragment.showLoadFail. When it runs, it builds the fragment's fail overlay
 * on first use with a FragmentRetryListener, sets its message and shows it while hiding the
 * loading overlay.
 */
package app.ui.loading;

import com.zalnotia.meeu.R;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalnotia.meeu.common.view.CommonLoadFailView;

public class FragmentLoadFailRunnable implements Runnable {

    public final BaseLoadingFragment fragment;
    public final View view;
    public final Drawable drawable;
    public final int messageRes;

    public FragmentLoadFailRunnable(BaseLoadingFragment fragment, View view, Drawable drawable, int messageRes) {
        this.fragment = fragment;
        this.view = view;
        this.drawable = drawable;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // Returns early if the activity is gone or the state has moved on since posting, for
        // example when resetState or showLoading ran first.
        if (fragment.activity == null || BaseLoadingFragment.getState(fragment) != BaseLoadingFragment.LOAD_FAIL) return;
        try {
            if (fragment.loadFailView == null) {
                fragment.loadFailView = CommonLoadFailView.showInGroup(fragment.activity, fragment.getContainer(), view, drawable);
                fragment.loadFailView.setListener(new FragmentRetryListener(this));
            }
            fragment.loadFailView.setMsg(messageRes == 0 ? R.string.loading_title_failed : messageRes);
            // State is checked again after the overlay is set up, so only LOAD_FAIL makes it
            // visible.
            if (BaseLoadingFragment.getState(fragment) == BaseLoadingFragment.LOAD_FAIL) {
                fragment.loadFailView.setVisibility(View.VISIBLE);
                BaseLoadingFragment.hideLoadingView(fragment);
            }
        } catch (Exception e) {
            // Failures, such as a container that is not a ViewGroup, are only printed.
            e.printStackTrace();
        }
    }
}
