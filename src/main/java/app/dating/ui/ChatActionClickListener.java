/*
 * Click handler for a chat screen button: it asks the screen's presenter to send a mask invite to
 * the current chat partner, passing the partner's id and name, and then reports the click to
 * Sensors Data auto-tracking.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatActionClickListener implements View.OnClickListener {
    public final PrivateChatActivity activity;
    public ChatActionClickListener(PrivateChatActivity activity) {
        this.activity=activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.presenter.sendMaskInvite(activity.userId, activity.userName, null, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
