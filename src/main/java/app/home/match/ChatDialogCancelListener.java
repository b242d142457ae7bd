/*
 * When the dialog is cancelled, for example by the back key, it logs the same home-page
 * normal-limit close event that the close button sends.
 */
package app.home.match;

import android.content.DialogInterface;

import app.analytics.AnalyticsTracker;

public class ChatDialogCancelListener implements DialogInterface.OnCancelListener {
    public final MatchV5Fragment fragment;

    public ChatDialogCancelListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsTracker.trackInterestedLimitTips("首页", "普通上限", "关闭弹窗");
    }
}
