/*
 * Click handler on the user home page's upgrade prompt. It records an interest-limit event with
 * three fixed labels, then opens the VIP purchase dialog activity with a fixed source label and a
 * null extra argument.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class VipUpgradeClickListener implements View.OnClickListener {
    public final UserHomePageActivity activity;

    public VipUpgradeClickListener(UserHomePageActivity userHomePageActivity) {
        this.activity = userHomePageActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Recorded before the purchase screen opens, so the tap is counted even if the purchase is
        // abandoned.
        AnalyticsTracker.trackInterestedLimitTips("主页", "普通上限", "开通特权");
        PurchaseVipDialogActivity.start(activity, "主页收藏", null);
        // Click tracking runs after the purchase activity has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
