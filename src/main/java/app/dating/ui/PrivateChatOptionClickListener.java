/*
 * Click handler that asks the private chat activity's presenter to add the chat partner,
 * identified by activity.userId, to the blacklist, then reports the click to the Sensors
 * auto-track helper.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivateChatOptionClickListener implements View.OnClickListener {

    public final PrivateChatActivity activity;

    public PrivateChatOptionClickListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.presenter.addToBlacklist(activity.userId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
