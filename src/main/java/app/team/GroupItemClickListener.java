/*
 * Handles taps on rows of the user group list. Only rows whose view type equals the
 * item_dating_user_nim_group layout id open TeamChatActivity for that group and log an analytics
 * event with its type name. Other view types, such as titles, are ignored.
 */
package app.team;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.zalnotia.meeu.group.team.UserGroup;

import app.analytics.AnalyticsTracker;

// 用户群列表子项点击事件处理
public class GroupItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final UserGroupListFragment presenter;

    public GroupItemClickListener(UserGroupListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int itemType = adapter.getItemViewType(position);
        // The adapter's view types are compared against a layout resource id, so group rows are
        // recognised by the layout they use.
        if (itemType == R.layout.item_dating_user_nim_group) {
            // 非标题时，启动对应的聊天室
            Object item = adapter.getItem(position);
            // A null item is skipped before the cast, so neither navigation nor tracking happens.
            if (item != null) {
                UserGroup group = (UserGroup) item;
                TeamChatActivity.start(presenter.activity, group);
                // 埋点：点击进入群聊
                AnalyticsTracker.trackClickGroupchat(group.groupTypeName);
            }
        }
    }

}
