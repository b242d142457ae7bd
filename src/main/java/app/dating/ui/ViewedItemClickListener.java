/*
 * Handles row clicks in LookUserFragment's list by opening the private chat with the clicked
 * entry's match user id, name and avatar, plus a source label. A position with no item does
 * nothing.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;

public class ViewedItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final LookUserFragment owner;

    public ViewedItemClickListener(LookUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GetLookUserListRes.DataBean.ListBean bean = (GetLookUserListRes.DataBean.ListBean)
                adapter.getItem(position);
        if (bean != null) {
            PrivateChatActivity.startChat(owner.activity, "我看过的", bean.matchUserId, bean.matchUserName, bean.avatar);
        }
    }
}
