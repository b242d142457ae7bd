/*
 * Maps the switch inversely, checked to 0 and unchecked to 1. It calls activity.setPrivacy2 only
 * when that value differs from activity.privacyStatus.
 */
package app.feedback.upload;

import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.group.setting.PrivacySettingActivity;

import app.util.Logger;

public class LocationSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final PrivacySettingActivity activity;

    public LocationSwitchListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        Logger.log("Location onCheckedChanged LocationStatus=" + activity.privacyStatus + ", isChecked=" + isChecked);
        Integer status = isChecked ? 0 : 1;
        // The values differ only on a real change; a setChecked that matches the stored status
        // sends nothing.
        if (activity.privacyStatus != status) {
            activity.setPrivacy2(status);
        }
    }
}
