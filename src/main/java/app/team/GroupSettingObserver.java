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
                // The member count and the women/men split go to the type and remark rows; the name
                // and id rows keep what initListeners set from the group.
                this.activity.memberCount = response.data.totalUserNum;
                this.activity.groupTypeView.setText(
                        "群成员共" + this.activity.memberCount + "人");
                this.activity.groupRemarkView.setText("女 " + response.data.wuserNum + "人 /男 " + response.data.muserNum + "人 ");
                if (response.data.groupUserInfoListRes != null) {
                    this.activity.memberAdapter.setNewData(response.data.groupUserInfoListRes);
                }
            }
        }
    }
}
