/*
 * Activity counterpart of FragmentLoadFailRunnable. When it runs with page state 2, it builds
 * failView in the root view once with a LoadFailRetryListener, sets the message, shows the view
 * and hides the content loading view.
 */
package app.ui.loading;

import com.zalnotia.meeu.R;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.CommonLoadFailView;

public class LoadFailViewRunnable implements Runnable {

    public final BaseActivity activity;
    public final View view;
    public final Drawable drawable;
    public final int messageRes;

    public LoadFailViewRunnable(BaseActivity activity, View view, Drawable drawable, int messageRes) {
        this.activity = activity;
        this.view = view;
        this.drawable = drawable;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // Any other page state set since posting cancels this run.
        if (BaseActivity.getPageState(activity) != 2) return;
        try {
            if (activity.failView == null) {
                activity.failView = CommonLoadFailView.showInGroup(activity.activity, activity.getRootView(), view, drawable);
                activity.failView.setListener(new LoadFailRetryListener(this));
            }
            activity.failView.setMsg(messageRes == 0 ? R.string.loading_title_failed : messageRes);
            // Checked again after setup, so a state change during setup leaves failView hidden.
            if (BaseActivity.getPageState(activity) == 2) {
                activity.failView.setVisibility(View.VISIBLE);
                activity.hideContentLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
