/*
 * Closes the news page's notification-settings prompt: it saves the close time under the key
 * "NewsNotificationSettingPromptClose" in the user config store, then hides the prompt view.
 */
package app.dating.ui;

import android.view.View;

import app.dao.relation.UserConfigDao;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationPromptCloseListener implements View.OnClickListener {
    public final NewsListFragment owner;

    public NotificationPromptCloseListener(NewsListFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The value is System.currentTimeMillis() turned into a decimal string; the two remaining
        // arguments are empty strings.
        UserConfigDao.getInstance(owner.activity).saveConfig(
                "NewsNotificationSettingPromptClose", System.currentTimeMillis() + "", "", "");
        owner.notificationPrompt.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
