/*
 * Handles taps on a row of the team settings member list. A member of the same sex as the current
 * user gets a toast instead of navigation. Any other member opens a private chat, and the tap is
 * tracked as a group-setup event.
 */
package app.team;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamSettingActivity;

import java.util.Objects;

/**
 * 类 TeamUserItemClickListener 是群设置页群成员列表点击事件监听器
 *
 */
public class TeamUserItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final TeamSettingActivity activity;

    public TeamUserItemClickListener(TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // getItem returns null for a position outside the data, and the null check skips such taps
        // silently.
        GroupUser member = (GroupUser) baseQuickAdapter.getItem(position);
        if (member != null) {
            // Objects.equals treats two null sex values as equal, so a member and a user who both
            // lack one also get the toast.
            if (Objects.equals(member.sex, AppConstants.sex)) {
                activity.showToast("暂无法进入同性主页哦～");
            } else {
                PrivateChatActivity.startChat(activity,
                        "群设置页",
                        member.matchUserId,
                        member.username,
                        member.avatar);
                AnalyticsTracker.trackGroupSetup("点用户列表");
            }
        }
    }
}
