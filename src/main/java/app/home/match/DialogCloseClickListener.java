/*
 * Tapping the dialog's close view logs the home-page normal-limit close event and then reports the
 * click to the auto-track helper. It sends the same tracker labels as the cancel listeners, so
 * both ways of closing are counted alike.
 */
package app.home.match;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class DialogCloseClickListener implements View.OnClickListener {
    public final MatchV5Fragment fragment;

    public DialogCloseClickListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AnalyticsTracker.trackInterestedLimitTips("首页", "普通上限", "关闭弹窗");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
