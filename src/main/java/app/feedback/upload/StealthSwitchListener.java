package app.feedback.upload;

import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.group.setting.PrivacySettingActivity;

import app.util.Logger;

/**
 * Checked maps to 1 and unchecked to 0. This is compared with the activity-time status and
 * submitted through cansolAccount2.
 */
public class StealthSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final PrivacySettingActivity activity;

    public StealthSwitchListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        Logger.log("Stealth onCheckedChanged StealthStatus=" + activity.activityTimeStatus + ", isChecked=" + isChecked);
        Integer status = isChecked ? 1 : 0;
        // No request is sent when the switch already matches the held status.
        if (activity.activityTimeStatus != status) {
            activity.cansolAccount2(status);
        }
    }
}
