/*
 * A cancel listener that records a tracking event each time the dialog it is attached to is
 * cancelled, whether by back press, an outside touch or cancel().
 */
package app.home.presenter;

import android.content.DialogInterface;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

import app.analytics.AnalyticsTracker;

public class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    public final UserHomePageActivity activity;

    public DialogCancelListener2(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsTracker.trackInterestedLimitTips("主页", "普通上限", "关闭弹窗");
    }
}
