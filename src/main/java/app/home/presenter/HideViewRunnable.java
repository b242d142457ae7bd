/*
 * A runnable that hides the home page's greet bar with GONE, so the bar also stops taking layout
 * space. It must run on the UI thread because it touches a view.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class HideViewRunnable implements Runnable {

    public final UserHomePageActivity activity;

    public HideViewRunnable(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.greetBar.setVisibility(View.GONE);
    }
}
