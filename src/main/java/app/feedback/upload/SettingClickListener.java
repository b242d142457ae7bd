/*
 * Click handler on SettingActivity. It calls UserLogout.logout with true and null, then reports
 * the click to Sensors Data.
 */
package app.feedback.upload;

import android.view.View;

import com.zalnotia.meeu.group.setting.SettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dating.chat.UserLogout;

public class SettingClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        UserLogout.logout(activity, true, null);
        // Tracking runs only after logout returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
