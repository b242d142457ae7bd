/*
 * Handles taps on child views of team member list rows. An avatar tap opens the member's home page
 * unless the member's sex equals AppConstants.sex, which shows a toast instead. A tap on the
 * request row toggles a section of extra users: collapsing removes them from the adapter, and
 * expanding asks for page 1 with type 0.
 */
package app.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamUserListActivity;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;

import java.util.Objects;

public class TeamUserItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final TeamUserListActivity activity;

    public TeamUserItemChildClickListener(TeamUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                GroupUser groupUser = (GroupUser) adapter.getItem(position);
                if (groupUser == null) {
                    return;
                }
                AnalyticsTracker.trackGroupMember("点用户头像");
                // Objects.equals treats two nulls as equal, so a member with no sex is blocked
                // when AppConstants.sex is null too.
                if (Objects.equals(groupUser.sex, AppConstants.sex)) {
                    activity.showToast("暂无法进入同性主页哦～");
                } else {
                    UserHomePageActivity.startHomePage(activity, "群成员页面", groupUser.matchUserId);
                }
                break;
            case R.id.tv_request_user:
                TextView tvGroupMore2 = (TextView) adapter.getViewByPosition(position, R.id.tv_group_more2);
                ImageView ivGroupMore = (ImageView) adapter.getViewByPosition(position, R.id.iv_group_more);
                // activity.users holds what TeamUserListObserver added for type 0 requests, so a
                // non-empty list means the section is open and this click closes it.
                if (activity.users.size() > 0) {
                    tvGroupMore2.setText("展开同性群用户");
                    ivGroupMore.setRotation(0);
                    activity.loadingMore = true;
                    // Removal goes through the adapter's backing list and relies on
                    // notifyDataSetChanged to redraw.
                    activity.adapter.getData().removeAll(activity.users);
                    activity.users.clear();
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.loadingMore = false;
                    tvGroupMore2.setText("收起同性群用户");
                    ivGroupMore.setRotation(180);
                    activity.request.pageNo = 1;
                    activity.request.type = 0;
                    activity.requestGroupUserList();//查询并添加
                }
                break;
        }
    }

}
