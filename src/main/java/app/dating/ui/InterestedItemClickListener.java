package app.dating.ui;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;

import java.util.Objects;

/**
 * “对你感兴趣”条目点击.
 */
public class InterestedItemClickListener implements BaseQuickAdapter.OnItemClickListener
{
    private final FavoriteMeFragment fragment;

    public InterestedItemClickListener(FavoriteMeFragment favoriteMeFragment)
    {
        this.fragment = favoriteMeFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Overwritten even with null, so a stale user is never reused.
        FavoriteMeFragment.setCurrentUser(this.fragment, (GetUserInterestedRes.DataBean.ListBean) adapter.getItem(position));
        if (FavoriteMeFragment.getCurrentUser(this.fragment) != null)
        {
            // Marked read locally before the authority check, so the item reads as read even if
            // access is denied.
            FavoriteMeFragment.getCurrentUser(this.fragment).isRead = 1;

            // 检查权限后打开私信
            FavoriteMeFragment.checkAuthorityFor(this.fragment, 2, FavoriteMeFragment.getCurrentUser(this.fragment));
            // Objects.equals treats a null ifTimeOut as not timed out.
            AnalyticsTracker.trackInterestedItemClick("点用户列表", Objects.equals(FavoriteMeFragment.getCurrentUser(this.fragment).ifTimeOut, 1));
        }
    }
}
