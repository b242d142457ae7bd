/*
 * Supplies LargeAreaActivity's MagicIndicator tab bar. There is one title per entry of the
 * activity's TITLE_RES_IDS, and each title gets a LargeAreaTabListener that holds its index. A
 * fixed-size rounded line under the selected tab serves as the indicator.
 */
package app.dataoption.listener;

import android.content.Context;

import com.zalnotia.meeu.group.dataoption.LargeAreaActivity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AreaTitleAdapter extends CommonNavigatorAdapter {
    public final LargeAreaActivity activity;

    public AreaTitleAdapter(LargeAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The tab count follows the array length, so adding a title id adds a tab.
        return activity.TITLE_RES_IDS.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // Normal and selected colors are the same, so the selected tab is marked only by the
        // indicator line.
        titleView.setNormalColor(0xff121235);
        titleView.setSelectedColor(0xff121235);
        titleView.setText(activity.TITLE_RES_IDS[index]);
        titleView.setTextSize(14);
        // Each title gets its own listener holding its position, for example 1 for the second tab.
        titleView.setOnClickListener(new LargeAreaTabListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the width set below instead of the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Sizes are given in dp and converted to pixels for the current screen density.
        indicator.setLineHeight(UIUtil.dip2px(context, 5));
        indicator.setLineWidth(UIUtil.dip2px(context, 11));
        indicator.setColors(0xff393e53);
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        return indicator;
    }
}
