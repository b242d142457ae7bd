/*
 * Click handler for the chat screen's top tip: it deletes the match with the current partner
 * through the screen's presenter, cast to DatingPresenter, then logs an analytics event with a
 * fixed string and reports the Sensors Data click.
 */
package app.dating.ui;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatTipClickListener implements View.OnClickListener {
    public final PrivateChatActivity activity;
    public ChatTipClickListener(PrivateChatActivity activity) {
        this.activity=activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ((DatingPresenter) PrivateChatActivity.getPresenter(activity)).deleteMatch(activity.userId);
        AnalyticsTracker.trackCxlInappropriate("私聊页顶部提示");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
