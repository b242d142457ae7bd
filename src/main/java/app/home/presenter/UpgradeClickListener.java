/*
 * A click handler on the home page's interest-limit prompt. It logs the open-privilege choice,
 * then starts the VIP purchase dialog activity with the source label 主页收藏. Finally it reports the
 * click to analytics.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class UpgradeClickListener implements View.OnClickListener {

    public final UserHomePageActivity activity;

    public UpgradeClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AnalyticsTracker.trackInterestedLimitTips("主页", "普通上限", "开通特权");
        PurchaseVipDialogActivity.start(activity, "主页收藏", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
