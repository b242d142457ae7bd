/*
 * Turns a toggle into an update request. Checked maps to 1 and unchecked to 0, and
 * activity.updateActivityTimeStatus runs only when that differs from activity.stealthStatus.
 */
package app.feedback.upload;

import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.group.setting.PrivacySettingActivity;

import app.util.Logger;

public class ActiveSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final PrivacySettingActivity activity;

    public ActiveSwitchListener(PrivacySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        Logger.log("Active onCheckedChanged ActiveStatus=" + activity.stealthStatus + ", isChecked=" + isChecked);
        Integer status = isChecked ? 1 : 0;
        // The Integer status is unboxed here, so this compares values. A setChecked that matches
        // the stored value sends no request.
        if (activity.stealthStatus != status) {
            activity.updateActivityTimeStatus(status);
        }
    }
}
