package app.mainframe.callback;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;

/**
 * Page changes of the home pager. The distance label and the menu button filter the match page
 * only, so they show on page 0 and hide on the group page.
 */
public class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final DistanceFilterFragment fragment;

    public PagerPageListener(DistanceFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            DistanceFilterFragment.getFilterLayout(fragment).setVisibility(View.VISIBLE);
            DistanceFilterFragment.getMenuButton(fragment).setVisibility(View.VISIBLE);
            AnalyticsTracker.trackViewRecommend();
        } else {
            DistanceFilterFragment.getFilterLayout(fragment).setVisibility(View.GONE);
            DistanceFilterFragment.getMenuButton(fragment).setVisibility(View.GONE);
            AnalyticsTracker.trackGroupPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
