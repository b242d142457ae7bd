/*
 * Same behavior as VipDialogClickListener. A tap logs the open-privilege choice, opens the VIP
 * purchase dialog activity with the home-favourites label and a null extra, and reports the click
 * to auto-track.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class VipUpgradeClickListener implements View.OnClickListener {
    public final MatchV5Fragment fragment;

    public VipUpgradeClickListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AnalyticsTracker.trackInterestedLimitTips("首页", "普通上限", "开通特权");
        PurchaseVipDialogActivity.start(fragment.activity, "首页收藏", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
