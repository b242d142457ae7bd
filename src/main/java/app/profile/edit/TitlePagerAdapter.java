/*
 * Builds the tab strip for UserIconModifyActivity's indicator from the activity's pagerAdapter. It
 * makes one title view per page, with the page title, a 60 dp width and grey or dark colors, plus
 * a rounded line indicator. Clicking a title goes to UserIconTabClickListener, which receives this
 * adapter and the tab index.
 */
package app.profile.edit;

import android.content.Context;
import android.graphics.Color;

import app.util.DensityUtils;
import com.zalnotia.meeu.group.me.UserIconModifyActivity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TitlePagerAdapter extends CommonNavigatorAdapter {
    public final UserIconModifyActivity activity;

    public TitlePagerAdapter(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Returns 0 while pagerAdapter is still null. getTitleView has no such check, so it needs
        // pagerAdapter to be set.
        return activity.pagerAdapter == null ? 0 : activity.pagerAdapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // PagerTitleView is an inner class of the activity, so it is created through the activity
        // instance.
        UserIconModifyActivity.PagerTitleView titleView = activity.new PagerTitleView(context);
        titleView.setText(activity.pagerAdapter.getPageTitle(index));
        titleView.setTextSize(15);
        titleView.setWidth(DensityUtils.dp2px(activity, 60.0F));
        titleView.setNormalColor(Color.parseColor("#8F8F8F"));
        titleView.setSelectedColor(Color.parseColor("#22242A"));
        titleView.setOnClickListener(new UserIconTabClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_MATCH_EDGE makes the line as wide as the title view it sits under.
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
        indicator.setColors(Color.parseColor("#121235"));
        return indicator;
    }
}
