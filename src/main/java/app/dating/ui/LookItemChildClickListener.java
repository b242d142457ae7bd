/*
 * Handles taps on child views inside a viewed-me list row. Users without VIP are sent to the
 * purchase flow instead, and a VIP tapping the avatar opens that user's home page.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.network.bean.dating.GetLookUserListRes;

import app.dating.chat.VipPrivileges;

/**
 * Item 子控件点击监听器
 */
public class LookItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final ViewedMeFragment fragment;

    public LookItemChildClickListener(ViewedMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The VIP check runs before the item lookup, so a non-VIP tap on any child view goes to
        // the purchase prompt.
        if (!VipPrivileges.isVip()) {
            ViewedMeFragment.onPurchaseRequested(fragment);
            return;
        }

        GetLookUserListRes.DataBean.ListBean bean = (GetLookUserListRes.DataBean.ListBean) adapter.getItem(position);
        // A null item, e.g. a position outside the adapter's data, makes the tap do nothing.
        if (bean != null) {
            // 点击头像，跳转用户主页
            if (view.getId() == R.id.iv_user_avatar) {
                // Taps on child views with any other id are ignored.
                UserHomePageActivity.startHomePage(ViewedMeFragment.activityForNet(fragment), "看过我的", bean.matchUserId);
            }
        }
    }
}
