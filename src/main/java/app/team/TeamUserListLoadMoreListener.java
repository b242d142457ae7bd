/*
 * Answers the member list's load-more request. While loadingMore is set, it closes the load-more
 * footer; otherwise it advances the page number and fetches the next page.
 */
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
        if (this.activity.loadingMore) {
            this.activity.adapter.loadMoreComplete();
            // loadMoreEnd(false) shows the end-of-list footer, and the page number is left
            // unchanged.
            this.activity.adapter.loadMoreEnd(false);
        } else {
            // The page is bumped before the request reads request.pageNo; for example, page 1
            // becomes 2 for this fetch.
            this.activity.request.pageNo = this.activity.request.pageNo + 1;
            this.activity.requestGroupUserList();
        }
    }
}
