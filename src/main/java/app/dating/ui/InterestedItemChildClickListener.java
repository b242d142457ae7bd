/*
 * Handles taps on child views inside an interested-in-me row. It first stores the tapped entry as
 * the fragment's current user. The avatar then starts a homepage-authority check with action 1,
 * and the greeting button starts one with action 3. Each tap is followed by an analytics event
 * flagged by whether the entry timed out.
 */
package app.dating.ui;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.dating.GetUserInterestedRes;

import java.util.Objects;

/**
 * “对你感兴趣”条目的子View点击.
 */
public class InterestedItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener
{
    private final InterestedMeFragment fragment;

    public InterestedItemChildClickListener(InterestedMeFragment favoriteMeFragment)
    {
        this.fragment = favoriteMeFragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        // The entry replaces the fragment's current user before anything else. A null entry stops
        // here.
        this.fragment.currentUser = (GetUserInterestedRes.DataBean.ListBean) adapter.getItem(position);
        if (this.fragment.currentUser != null)
        {
            // Views with other ids are ignored, although the current user has already been
            // replaced.
            switch (view.getId())
            {
                case R.id.head_view:
                    // 查看资料
                    this.fragment.checkHomepageAuthority(1, this.fragment.currentUser);
                    // Objects.equals gives true only when ifTimeOut equals 1; a null value gives
                    // false.
                    AnalyticsTracker.trackInterestedItemClick("点用户头像", Objects.equals(this.fragment.currentUser.ifTimeOut, 1));
                    break;
                case R.id.opt_content_view:
                    // 一键招呼
                    this.fragment.checkHomepageAuthority(3, this.fragment.currentUser);
                    AnalyticsTracker.trackInterestedItemClick("点一键招呼", Objects.equals(this.fragment.currentUser.ifTimeOut, 1));
                    break;
            }
        }
    }
}
