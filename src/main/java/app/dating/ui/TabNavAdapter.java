/*
 * Builds the tab strip for the visited screen with a MagicIndicator common navigator: one title
 * view per entry in the fragment's tab titles, plus a rounded line indicator under the selected
 * tab. Selected titles turn bold and dark, and deselected ones turn normal weight and grey.
 * Selecting index 1 also refreshes the fragment's mine tab, and each title gets a TabClickListener
 * that moves the ViewPager to its index.
 */
package app.dating.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import app.util.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TabNavAdapter extends CommonNavigatorAdapter {
    public final VisitedFragment fragment;

    public TabNavAdapter(VisitedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Count and titles come from the same array, so every index passed to getTitleView is in
        // range.
        return VisitedFragment.getTabTitles(fragment).length;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator line = new LinePagerIndicator(context);
        // Mode 2 is LinePagerIndicator.MODE_EXACTLY, so the line takes the fixed width set below
        // rather than the title's width.
        line.setMode(2);
        line.setLineHeight(UIUtil.dip2px(context, 6.0));
        line.setLineWidth(UIUtil.dip2px(context, 15.0));
        line.setColors(Color.parseColor("#373737"));
        // A 3 dp radius is half the 6 dp height, which gives the line fully rounded ends.
        line.setRoundRadius(UIUtil.dip2px(context, 3.0));
        return line;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context) {
            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The second tab's refresh runs every time it becomes selected, whether by a swipe
                // or a tap.
                if (index == 1) {
                    fragment.refreshMineTab();
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        };

        // Each title is a fixed 110 dp wide, converted to pixels with the fragment's activity.
        titleView.setWidth(DensityUtils.dp2px(VisitedFragment.getActivity(fragment), 110f));
        titleView.setNormalColor(Color.parseColor("#AFAFAF")); //未选择的文字颜色
        titleView.setSelectedColor(Color.parseColor("#22242A")); //选中后的文字颜色
        titleView.setText(VisitedFragment.getTabTitles(fragment)[index]);
        titleView.setTextSize(14);

        // The listener keeps this title's own index, not the index that onSelected reports.
        titleView.setOnClickListener(new TabClickListener(this, index));
        return titleView;
    }
}
