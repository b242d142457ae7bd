/*
 * Handles the server reply to turning on do-not-disturb for a group. A successful reply marks the
 * group muted and posts a sound-setting event, while a failed reply or an error turns the switch
 * back off.
 */
package app.team;

import android.content.Context;

import app.event.SoundSetting;

import com.zalnotia.meeu.group.team.TeamSettingActivity;
import com.zalnotia.meeu.group.team.UserGroup;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 类 MuteStatusObserver 是群设置免打扰状态事件监听器
 *
 */
public class MuteStatusObserver extends ApiObserver<BaseRes> {

    private final TeamSettingActivity activity;

    public MuteStatusObserver(TeamSettingActivity activity, Context context, String text) {
        super(context, text);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Reverting the switch keeps it from showing mute as on when the request never went
        // through.
        this.activity.muteSwitch.setChecked(false);
    }

    @Override
    public void onNext(BaseRes response) {
        super.onNext(response);
        try {
            if (response.success) {
                // The group status is changed before the event is posted on the default EventBus.
                this.activity.group.status = UserGroup.STATUS_MUTE;
                EventBus.getDefault().post(new SoundSetting(6, true));
            } else {
                this.activity.muteSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
