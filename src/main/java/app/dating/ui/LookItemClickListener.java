/*
 * Opens a private chat with the user of a tapped viewed-me row, passing that user's id, name and
 * avatar, after sending users without VIP to the purchase flow instead.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;

import app.dating.chat.VipPrivileges;

/**
 * Item 点击监听器
 */
public class LookItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final ViewedMeFragment fragment;

    public LookItemClickListener(ViewedMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Non-VIP taps stop here, so the read mark below is never set for them.
        if (!VipPrivileges.isVip()) {
            ViewedMeFragment.onPurchaseRequested(fragment);
            return;
        }
        // 点击跳转到聊天室
        GetLookUserListRes.DataBean.ListBean bean = (GetLookUserListRes.DataBean.ListBean) adapter.getItem(position);
        // A null item, e.g. a position outside the adapter's data, does nothing.
        if (bean != null) {
            // 仅本地标记该 item 已读状态
            bean.readStatus = 1;
            // The chat is started from the fragment's host activity; requireActivity throws if the
            // fragment is not attached.
            PrivateChatActivity.startChat(fragment.requireActivity(), "看过我的", bean.matchUserId, bean.matchUserName, bean.avatar);
        }
    }

}
