/*
 * Click handler that logs a contacts-limit analytics event with the given source tag, then opens
 * MainFrameActivity on tab 2 with a "Tab" extra of 0.
 */
package app.dating.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.zalnotia.meeu.group.mainframe.MainFrameActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class FindChatClickListener implements View.OnClickListener {

    public final String sourceTag;
    public final Context context;

    public FindChatClickListener(String sourceTag, Context context) {
        this.sourceTag = sourceTag;
        this.context = context;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackContactsLimitTips(sourceTag, "普通上限", "找人聊天");
        Bundle bundle = new Bundle();
        // This nested "Tab" value travels in the bundle alongside the tab index 2 given to
        // startWithTab.
        bundle.putInt("Tab", 0);
        MainFrameActivity.startWithTab(context, 2, bundle);
        // Reports the click to SensorsData auto-tracking, matching the @SensorsDataInstrumented
        // annotation on this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
