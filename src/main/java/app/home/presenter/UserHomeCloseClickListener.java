/*
 * Records the same analytics event as DialogCancelListener when the limit dialog's close view is
 * tapped, so closing by button or by cancel counts alike. It then reports the tap to the
 * auto-tracker and closes nothing itself.
 */
package app.home.presenter;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserHomeCloseClickListener implements View.OnClickListener {

    public final UserHomePageActivity homePage;

    public UserHomeCloseClickListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AnalyticsTracker.trackInterestedLimitTips("主页", "普通上限", "关闭弹窗");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
