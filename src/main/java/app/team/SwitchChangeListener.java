/*
 * Forwards every on/off change of the settings switch to the activity's do-not-disturb setter,
 * passing the new checked state unchanged.
 */
package app.team;

import com.zalnotia.meeu.common.view.SwitchButton;
import com.zalnotia.meeu.group.team.TeamSettingActivity;

/**
 * 类 SwitchChangeListener 是群设置中开关变化的监听器
 *
 */
public class SwitchChangeListener implements SwitchButton.OnCheckedChangeListener {

    private final TeamSettingActivity activity;

    public SwitchChangeListener(TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isCheck) {
        activity.setGroupMsgNoDisturbing(isCheck);
    }
}
