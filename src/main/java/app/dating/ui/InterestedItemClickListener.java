/*
 * Handles a tap on a whole interested-in-me row. The entry becomes the fragment's current user, is
 * flagged as read in memory and goes through a homepage-authority check with action 2, which opens
 * a private chat when allowed. The tap is then reported to analytics.
 */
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
    private final InterestedMeFragment fragment;

    public InterestedItemClickListener(InterestedMeFragment favoriteMeFragment)
    {
        this.fragment = favoriteMeFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        this.fragment.currentUser = (GetUserInterestedRes.DataBean.ListBean) adapter.getItem(position);
        if (this.fragment.currentUser != null)
        {
            // Only the in-memory entry is marked read; this method neither redraws the row nor
            // contacts the server.
            this.fragment.currentUser.isRead = 1;

            // 检查权限后打开私信
            this.fragment.checkHomepageAuthority(2, this.fragment.currentUser);
            AnalyticsTracker.trackInterestedItemClick("点用户列表", Objects.equals(this.fragment.currentUser.ifTimeOut, 1));
        }
    }
}
