/*
 * Hides the private chat activity's sendTipLayout when run; it holds no state other than the
 * activity.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class HideChatViewRunnable implements Runnable {
    public final PrivateChatActivity activity;

    public HideChatViewRunnable(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendTipLayout.setVisibility(View.GONE);
    }
}
