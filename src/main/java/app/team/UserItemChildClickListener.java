/*
 * Reacts to taps inside a member row of the team settings list, but only on the avatar view.
 * Same-sex members give a toast; others open that member's home page and log a group-setup event.
 */
package app.team;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.config.AppConstants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamSettingActivity;

import java.util.Objects;

/**
 * 类 UserItemChildClickListener 是群设置群成员列表中用户头像点击监听器
 *
 */
public class UserItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final TeamSettingActivity activity;

    public UserItemChildClickListener(TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Taps on any other child view registered with the adapter fall through with no action.
        if (view.getId() == R.id.iv_avatar) {
            // getItem returns null for a position outside the data, and the null check below skips
            // such taps.
            GroupUser user = (GroupUser) baseQuickAdapter.getItem(position);
            if (user != null) {
                // Objects.equals treats two null sex values as equal, so those also get the toast.
                if (Objects.equals(user.sex, AppConstants.sex)) {
                    activity.showToast("暂无法进入同性主页哦～");
                } else {
                    UserHomePageActivity.startHomePage(activity, "群设置页", user.matchUserId);
                    AnalyticsTracker.trackGroupSetup("点用户头像");
                }
            }
        }
    }
}
