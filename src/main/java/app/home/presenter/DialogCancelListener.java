/*
 * Records an analytics event when the limit-tips dialog on the home page is cancelled; it takes no
 * other action and only keeps the page as a field.
 */
package app.home.presenter;

import android.content.DialogInterface;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final UserHomePageActivity homePage;

    public DialogCancelListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsTracker.trackInterestedLimitTips("主页", "普通上限", "关闭弹窗");
    }
}
