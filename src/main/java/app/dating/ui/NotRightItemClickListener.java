/*
 * Opens a private chat with the user in the tapped row of the not-right list, passing the row's
 * userId, username and avatar along with the list's source label.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.NotRightListActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;

public class NotRightItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final NotRightListActivity activity;
    public NotRightItemClickListener(NotRightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        QueryNotRightListRes.DataBean dataBean = (QueryNotRightListRes.DataBean) adapter.getItem(position);

        // A position with no item is ignored; unlike the child-click handler, this one does not
        // filter out a null userId.
        if (dataBean != null ){
            PrivateChatActivity.startChat(
                    this.activity,
                    "不合适的人",
                    dataBean.userId,
                    dataBean.username,
                    dataBean.avatar);
        }

    }
}
