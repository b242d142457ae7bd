/*
 * Activity counterpart of FragmentLoadingRunnable. With page state 1 it creates pageLoadingView in
 * the root view once and sets the message, using R.string.loading_title when messageRes is 0. It
 * then shows the view and hides the fail view.
 */
package app.ui.loading;

import com.zalnotia.meeu.R;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.CommonLoadingView;

public class LoadingViewRunnable implements Runnable {

    public final BaseActivity activity;
    public final View view;
    public final Drawable drawable;
    public final int messageRes;

    public LoadingViewRunnable(BaseActivity activity, View view, Drawable drawable, int messageRes) {
        this.activity = activity;
        this.view = view;
        this.drawable = drawable;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        // Returns if the page state differs from 1, so a later state change cancels this queued
        // run.
        if (BaseActivity.getPageState(activity) != 1) return;
        try {
            if (activity.pageLoadingView == null) {
                activity.pageLoadingView = CommonLoadingView.showInGroup(activity.activity, activity.getRootView(), view, drawable);
            }
            activity.pageLoadingView.setMsg(messageRes == 0 ? R.string.loading_title : messageRes);
            // The page state may have changed while the view was being set up
            if (BaseActivity.getPageState(activity) == 1) {
                activity.pageLoadingView.setVisibility(View.VISIBLE);
                BaseActivity.hideFailViewFor(activity);
            }
        } catch (Exception e) {
            // Exceptions from setup are printed, and the page keeps its previous overlays.
            e.printStackTrace();
        }
    }
}
