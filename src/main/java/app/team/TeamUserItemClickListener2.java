/*
 * Handles a tap on a row of the group member list: when the list was opened with access
 * "AccessTeamChatAt", the tapped member is sent back to the caller under "ExtraGroupUser" and the
 * list closes; otherwise a member of the other sex opens a private chat, and one of the same sex
 * gets a toast.
 */
package app.team;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamUserListActivity;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;

import java.util.Objects;

public class TeamUserItemClickListener2 implements BaseQuickAdapter.OnItemClickListener {

    public final TeamUserListActivity activity;

    public TeamUserItemClickListener2(TeamUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GroupUser user = (GroupUser) adapter.getItem(position);
        if ("AccessTeamChatAt".equals(activity.access)) {
            Intent data = new Intent();
            data.putExtra("ExtraGroupUser", user);
            // -1 is Activity.RESULT_OK; this branch runs before the null check below.
            activity.setResult(-1, data);
            activity.finish();
            return;
        }

        if (user == null) {
            return;
        }
        AnalyticsTracker.trackGroupMember("点用户列表");
        // Objects.equals counts two nulls as equal, so a member without a sex is refused when
        // AppConstants.sex is also null.
        if (Objects.equals(user.sex, AppConstants.sex)) {
            activity.showToast("暂无法进入同性主页哦～");
        } else {
            PrivateChatActivity.startChat(activity, "群成员页", user.matchUserId, user.username, user.avatar);
        }
    }

}
