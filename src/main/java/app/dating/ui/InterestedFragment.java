/*
 * Hosts two swipeable pages, the interested-in-me list and the favorites list, under a tab
 * indicator with an unread-count badge. onViewCreated wires the ViewPager, the pager adapter and a
 * CommonNavigator filled by TabNavigatorAdapter, then fills the badge and may jump to the second
 * tab. Umeng page timing is started and ended around resume, pause and hide changes, under a page
 * name that depends on the current tab. Showing the fragment again reloads both child pages, while
 * refreshCurrentTab only marks the first page read.
 */
package app.dating.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;
import app.ui.loading.BaseLoadingFragment;
import app.util.PrefUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 收藏界面.
 */
@SensorsDataFragmentTitle(title = "收藏")
public class InterestedFragment extends BaseLoadingFragment
{
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private TextView unreadView;

    /**
     * Created in onViewCreated and null before that, which is why refreshCurrentTab and
     * onHiddenChanged check it.
     */
    private InterestPagerAdapter pagerAdapter;

    /**
     * Tab标题的ID.
     */
    private final int[] tabTitleIds = {R.string.interest_title, R.string.interested_title};

    /**
     * These static accessors let TabNavigatorAdapter and the inner pager adapter reach the tab
     * titles, host activity and pager. The title array's length sets the count in both adapters,
     * so the indicator and the pager have the same number of tabs.
     */
    public static int[] getTabTitleIds(InterestedFragment fragment)
    {
        return fragment.tabTitleIds;
    }

    public static BaseActivity getActivity(InterestedFragment fragment)
    {
        return fragment.activity;
    }

    public static ViewPager getViewPager(InterestedFragment fragment)
    {
        return fragment.viewPager;
    }

    /**
     * 刷新tab界面
     */
    public void refreshCurrentTab()
    {
        if (pagerAdapter != null)
        {
            // Despite the method name, this path marks every entry of the first page as read.
            // TabNavigatorAdapter calls it whenever the second tab is selected.
            InterestPagerAdapter.onHidden(pagerAdapter);
        }
    }

    public String getPageName()
    {
        // Any index other than 0 reports the mine-interested page name. Before the view exists,
        // the first tab's name is used.
        if (viewPager != null && viewPager.getCurrentItem() != 0)
        {
            return "MineInterestedListFragment";
        }
        return "InterestedInMeListFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity.setTitle(R.string.interest_title);
        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            // Hiding ends the Umeng page under the name of whichever tab is current at that
            // moment.
            MobclickAgent.onPageEnd(getPageName());
        }
        else
        {
            // When shown again, the title follows the current tab, Umeng timing restarts, both
            // pages reload, and a page-view event is sent for tab 0 or tab 1.
            activity.setTitle(getTitleResId());
            MobclickAgent.onPageStart(getPageName());
            if (pagerAdapter != null)
            {
                InterestPagerAdapter.onShown(pagerAdapter);
            }
            // 上报当前Tab的页面浏览事件
            if (viewPager.getCurrentItem() == 0)
            {
                AnalyticsTracker.trackInterestedinmePage();
            }
            else if(viewPager.getCurrentItem() == 1)
            {
                AnalyticsTracker.trackIminterestedPage();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Timing is skipped while hidden, because onHiddenChanged already ended the page when the
        // fragment was hidden.
        if (!isHidden())
        {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!isHidden())
        {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.vp_interest_container);
        indicator = view.findViewById(R.id.mti_interest_indicator);
        unreadView = view.findViewById(R.id.tv_redDot);

        pagerAdapter = new InterestPagerAdapter(getChildFragmentManager());

        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring page is
        // still created.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new TabNavigatorAdapter(this));
        indicator.setNavigator(navigator);
        // bind makes the indicator's scrolling and selection follow the pager's page changes.
        ViewPagerHelper.bind(indicator, viewPager);

        // This must run after unreadView is looked up above, since updateUnreadCount uses it
        // directly.
        updateUnreadCount();

        Bundle data = getArguments();
        // A "Tab" argument of 1 opens the second tab. A missing key reads as 0 and keeps the first
        // tab.
        if (data != null && data.getInt("Tab") == 1)
        {
            selectTab(1);
        }
    }

    public int getTitleResId()
    {
        // Mirrors getPageName: any index other than 0 gives the mine-interested title.
        if (viewPager != null && viewPager.getCurrentItem() != 0)
        {
            return R.string.mine_interested_page_title;
        }
        return R.string.interested_me_page_title;
    }

    /**
     * 更新红点未读数据.
     */
    public void updateUnreadCount()
    {
        // The count comes from preferences under InterestedMeUnreadCounts. Values above 99 show
        // "99+", so 150 displays as 99+ and 7 as 7. Zero or a negative count hides the badge.
        long unreadCounts = PrefUtils.getLong2(activity, "InterestedMeUnreadCounts");
        unreadView.setText(unreadCounts > 99 ? "99+" : "" + unreadCounts);
        unreadView.setVisibility(unreadCounts > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新红点未读数据，并通知父Fragment。
     */
    public void updateUnreadCountAndNotify()
    {
        // Same badge update as updateUnreadCount, then a call that requires the parent fragment to
        // be a NewsTabFragment because of the cast.
        long unreadCounts = PrefUtils.getLong2(activity, "InterestedMeUnreadCounts");
        unreadView.setText(unreadCounts > 99 ? "99+" : "" + unreadCounts);
        unreadView.setVisibility(unreadCounts > 0 ? View.VISIBLE : View.GONE);
        // 通知父Fragment刷新
        ((NewsTabFragment) getParentFragment()).refreshInterestedDotAndMain();
    }


    public void selectTab(int index)
    {
        // Calls made before onViewCreated are ignored, because the pager is still null.
        if (viewPager != null)
        {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 收藏翻页.
     */
    private class InterestPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Each child is created lazily on the first getItem for its page and then kept, so later
         * refresh calls reach it. Null means getItem has not yet been asked for that page.
         */
        private InterestedMeFragment firstFragment;
        private FavoriteListFragment secondFragment;

        public InterestPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * The outer fragment uses these two helpers: onHidden marks the first page read, and
         * onShown reloads both pages.
         */
        public static void onHidden(InterestPagerAdapter adapter)
        {
            adapter.refreshFirstPage();
        }

        public static void onShown(InterestPagerAdapter adapter)
        {
            adapter.refreshAllPages();
        }

        @Override
        public Fragment getItem(int index)
        {
            // Index 0 gets InterestedMeFragment. Every other index shares the single
            // FavoriteListFragment.
            if (index == 0)
            {
                if (firstFragment == null)
                {
                    firstFragment = new InterestedMeFragment();
                }
                return firstFragment;
            }
            if (secondFragment == null)
            {
                secondFragment = new FavoriteListFragment();
            }
            return secondFragment;
        }

        /**
         * 将第一页标记为已读。
         */
        private void refreshFirstPage()
        {
            // Pages whose fragment was never created are skipped.
            if (firstFragment != null)
            {
                firstFragment.markAllRead();
            }
        }

        /**
         * 界面切换显示时自动刷新列表.
         */
        private void refreshAllPages()
        {
            // The first page refreshes, and the second page is reset and reloaded from the start.
            if (firstFragment != null)
            {
                firstFragment.refresh();
            }
            if (secondFragment != null)
            {
                secondFragment.resetAndReload();
            }
        }

        @Override
        public int getCount()
        {
            return InterestedFragment.getTabTitleIds(InterestedFragment.this).length;
        }
    }
}
