/*
 * A click handler on the user home page that logs a tracking event for continuing a private chat.
 * It then opens the main frame at tab index 2, passing Tab 1 and SubTab 1 in a bundle to select
 * the nested tab.
 */
package app.home.presenter;

import android.os.Bundle;
import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class ChatClickListener implements View.OnClickListener {

    public final UserHomePageActivity activity;

    public ChatClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AnalyticsTracker.trackInterestedLimitTips("主页", "普通上限", "继续私聊");
        Bundle bundle = new Bundle();
        bundle.putInt("Tab", 1);
        bundle.putInt("SubTab", 1);
        MainFrameActivity.startWithTab(activity, 2, bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
