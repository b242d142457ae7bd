/*
 * Handles the continue-chatting button of the home-page normal-limit prompt: it logs that choice
 * with the analytics tracker, opens the main frame on tab 2 with Tab 1 and SubTab 1 as extras, and
 * then reports the click to the auto-track helper.
 */
package app.home.match;

import android.os.Bundle;
import android.view.View;

import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class ChatClickListener implements View.OnClickListener {
    public final MatchV5Fragment fragment;

    public ChatClickListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AnalyticsTracker.trackInterestedLimitTips("首页", "普通上限", "继续私聊");
        Bundle args = new Bundle();
        args.putInt("Tab", 1);
        args.putInt("SubTab", 1);
        MainFrameActivity.startWithTab(fragment.activity, 2, args);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
