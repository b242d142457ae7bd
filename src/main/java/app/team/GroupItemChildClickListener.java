package app.team;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.team.UserGroup;

import app.analytics.AnalyticsTracker;

// 用户群列表子项点击事件处理
public class GroupItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final UserGroupListFragment presenter;

    public GroupItemChildClickListener(UserGroupListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the join button (md_container, the child the adapter registers) are
        // handled. Other child views are ignored.
        if (view.getId() == R.id.md_container) {
            Object item = adapter.getItem(position);
            // A null item is skipped, and nothing is tracked.
            if (item != null) {
                UserGroup group = (UserGroup) item;
                // Tracking records the join tap whatever the info check decides.
                presenter.checkPerfectInfo(group);
                // 埋点：点击加入群聊
                AnalyticsTracker.trackClickAddGroupchat(group.groupTypeName);
            }
        }
    }

}
