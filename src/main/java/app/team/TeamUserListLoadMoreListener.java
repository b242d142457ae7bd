package app.team;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.team.TeamUserListActivity;

/**
 * 类 TeamUserListLoadMoreListener 是群设置群成员列表加载更多事件监听器
 *
 */
public class TeamUserListLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final TeamUserListActivity activity;

    public TeamUserListLoadMoreListener(TeamUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreRequested() {
        if (TeamUserListActivity.isLoadingMore(this.activity)) {
            TeamUserListActivity.getAdapter(this.activity).loadMoreComplete();
            TeamUserListActivity.getAdapter(this.activity).loadMoreEnd(false);
        } else {
            TeamUserListActivity.getRequest(this.activity).pageNo = TeamUserListActivity.getRequest(this.activity).pageNo + 1;
            TeamUserListActivity.refreshGroupUserList(this.activity);
        }
    }
}
