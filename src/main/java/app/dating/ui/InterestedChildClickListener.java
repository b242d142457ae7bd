/*
 * Handles taps on child views inside a FavoriteListFragment list item. The tapped item is written
 * to the fragment's currentBean before dispatch, so later fragment code can read which item was
 * used; a null item is ignored. The action button calls startChatIfAllowed and the avatar opens
 * the user's home page, each followed by an analytics event. Other child ids do nothing.
 */
package app.dating.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;

import app.analytics.AnalyticsTracker;

public class InterestedChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final FavoriteListFragment presenter;

    public InterestedChildClickListener(FavoriteListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        presenter.currentBean = (GetUserInterestedRes.DataBean.ListBean) adapter.getItem(position);
        if (presenter.currentBean != null) {
            switch (view.getId()) {
                case R.id.action_btn_root:
                    presenter.startChatIfAllowed(presenter.currentBean);
                    AnalyticsTracker.trackIminterestedOp("点一键招呼");
                    break;
                case R.id.avatar_view:
                    UserHomePageActivity.startHomePage(presenter.activity, "我收藏的", presenter.currentBean.userId);
                    AnalyticsTracker.trackIminterestedOp("点用户头像");
                    break;
                default:
                    break;
            }
        }
    }
}
