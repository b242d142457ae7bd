/*
 * Handles taps on a whole row of the FavoriteListFragment list. It saves the clicked item into the
 * fragment's currentBean, then opens the private chat with that user's id, username and avatar and
 * logs the tap. Unlike the child-click handler for the action button, it opens the chat directly
 * without going through startChatIfAllowed. A null item is ignored.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;

import app.analytics.AnalyticsTracker;

public class InterestedItemClickListener2 implements BaseQuickAdapter.OnItemClickListener {
    public final FavoriteListFragment presenter;

    public InterestedItemClickListener2(FavoriteListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        presenter.currentBean = (GetUserInterestedRes.DataBean.ListBean) adapter.getItem(position);
        if (presenter.currentBean != null) {
            PrivateChatActivity.startChat(presenter.activity, "我收藏的",
                    presenter.currentBean.userId,
                    presenter.currentBean.username,
                    presenter.currentBean.avatar);
            AnalyticsTracker.trackIminterestedOp("点用户列表");
        }
    }
}
