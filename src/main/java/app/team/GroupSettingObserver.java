package app.team;

import android.content.Context;

import com.zalnotia.meeu.group.team.TeamSettingActivity;
import com.zalnotia.meeu.network.bean.dating.GetUserSetGroupListRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 类 GroupSettingObserver 是群设置事件监听器
 *
 */
public class GroupSettingObserver extends ApiObserver<GetUserSetGroupListRes> {

    private final TeamSettingActivity activity;

    public GroupSettingObserver(TeamSettingActivity activity, Context context, String text) {
        super(context, text);
        this.activity = activity;
    }

    @Override
    public void onNext(GetUserSetGroupListRes response) {
        super.onNext(response);
        if (response.success) {
            if (response.data != null) {
                // 这里加载上群成员
                TeamSettingActivity.setMemberCount(this.activity, response.data.totalUserNum);
                TeamSettingActivity.getGroupNameView(this.activity).setText(
                        "群成员共" + TeamSettingActivity.getMemberCount(this.activity) + "人");
                TeamSettingActivity.getGroupIdView(this.activity).setText("女 " + response.data.wuserNum + "人 /男 " + response.data.muserNum + "人 ");
                if (response.data.groupUserInfoListRes != null) {
                    TeamSettingActivity.getMemberAdapter(this.activity).setNewData(response.data.groupUserInfoListRes);
                }
            }
        }
    }
}
