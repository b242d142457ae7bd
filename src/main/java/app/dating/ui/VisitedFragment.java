package app.dating.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.loading.BaseLoadingFragment;
import app.util.PrefUtils;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Two pages with a tab indicator. Position 0 is ViewedMeFragment and position 1 is
 * LookUserFragment.
 */
@SensorsDataFragmentTitle(title = "看过")
public class VisitedFragment extends BaseLoadingFragment {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * The length of this array sets both the tab count and the pager's page count.
     */
    public final int[] tabTitles = {R.string.visited_me, R.string.viewed_by_me};
    public TextView unreadBadge;
    public VisitedPagerAdapter pagerAdapter;

    public static int[] getTabTitles(VisitedFragment fragment) {
        return fragment.tabTitles;
    }

    public static BaseActivity getActivity(VisitedFragment fragment) {
        return fragment.activity;
    }

    public static ViewPager getViewPager(VisitedFragment fragment) {
        return fragment.viewPager;
    }

    public void refreshMineTab() {
        VisitedPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.refreshMineTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.pageview_title);
        return inflater.inflate(R.layout.fragment_visited, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        unreadBadge = view.findViewById(R.id.unread_badge_visited);
        pagerAdapter = new VisitedPagerAdapter(getChildFragmentManager());
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new TabNavAdapter(this));
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // This must run after unreadBadge has been found, because it writes to that view.
        refreshUnreadBadge();
        Bundle args = getArguments();
        if (args != null) {
            // Only a "Tab" value of 1 changes the start page. A missing key reads as 0 and keeps
            // the first page.
            int selectTab = args.getInt("Tab");
            if (selectTab == 1) {
                selectTab(1);
            }
        }
    }

    public int getTitleRes() {
        // Before the pager exists, the first page's title is used.
        if (viewPager == null || viewPager.getCurrentItem() == 0) {
            return R.string.pageview_title;
        } else {
            return R.string.viewed_by_me_title;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing pairs with onHiddenChanged. A hidden fragment is not started or ended here,
        // so each start gets exactly one end.
        if (!isHidden()) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPageEnd(getPageName());
        } else {
            // On showing again, the host's title is reset to match the current page.
            activity.setTitle(getTitleRes());
            MobclickAgent.onPageStart(getPageName());
        }
        // 从隐藏变为显示时，刷新全部 Tab 数据
        if (!hidden && pagerAdapter != null) {
            pagerAdapter.refreshAllTabs();
        }
    }

    public String getPageName() {
        if (viewPager == null || viewPager.getCurrentItem() == 0) {
            return "VisitedMeListFragment";
        } else {
            return "MineVisitedListFragment";
        }
    }

    public void refreshUnreadBadge() {
        long count = PrefUtils.getLong2(activity, "VisitedMeUnreadCounts");
        // Counts above 99 show as "99+" (150 shows "99+", 7 shows "7"). Zero or less hides the
        // badge.
        String text = count > 99 ? "99+" : "" + count;
        unreadBadge.setText(text);
        unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新未读小红点及父 Fragment 主小红点
     */
    public void refreshUnreadBadgeAndParent() {
        long count = PrefUtils.getLong2(activity, "VisitedMeUnreadCounts");
        String text = count > 99 ? "99+" : "" + count;
        unreadBadge.setText(text);
        unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // 通知父 Fragment 刷新主 Tab 小红点
        NewsTabFragment parent = (NewsTabFragment) getParentFragment();
        // Requires that this fragment sits directly inside a NewsTabFragment.
        parent.refreshVisitedDotAndMain();
    }

    /**
     * ViewPager Adapter
     */
    private class VisitedPagerAdapter extends FragmentPagerAdapter {
        public ViewedMeFragment mineFragment;
        public LookUserFragment visitedMeFragment;

        public VisitedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets ViewedMeFragment. Every other position gets LookUserFragment.
            if (position == 0) {
                if (mineFragment == null) {
                    mineFragment = new ViewedMeFragment();
                }
                return mineFragment;
            }
            if (visitedMeFragment == null) {
                visitedMeFragment = new LookUserFragment();
            }
            return visitedMeFragment;
        }

        public void refreshMineTab() {
            refreshMineFragment();
        }

        public final void refreshMineFragment() {
            if (mineFragment != null) {
                mineFragment.markAllRead();
            }
        }

        /**
         * Fragment 从隐藏变为显示时，刷新全部 Tab 的数据
         */
        public void refreshAllTabs() {
            if (mineFragment != null) {
                mineFragment.reload();
            }
            if (visitedMeFragment != null) {
                visitedMeFragment.refresh();
            }
        }
    }

    /**
     * 切换 Tab
     * @param index 0=看过我的, 1=我看过的
     */
    public void selectTab(int index) {
        // Has no effect before onViewCreated has found the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

}
