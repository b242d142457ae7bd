/*
 * Builds the tab strip for InterestedFragment's indicator: one fixed-width title per tab title id
 * and a rounded line under the selected tab. Titles change colour and weight as the selection
 * moves. Selecting the second tab also asks the fragment to mark the first page read. A click on a
 * title is handled by TabClickListener2 with that title's index.
 */
package app.dating.ui;

import android.content.Context;
import android.graphics.Typeface;

import app.util.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TabNavigatorAdapter extends CommonNavigatorAdapter
{
    final InterestedFragment interestedFragment;

    public TabNavigatorAdapter(InterestedFragment fragment)
    {
        this.interestedFragment = fragment;
    }

    @Override
    public int getCount()
    {
        // Uses the same title array length as the pager adapter, so the tab and page counts match.
        return InterestedFragment.getTabTitleIds(interestedFragment).length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index)
    {
        ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context)
        {
            // 选中时加粗
            @Override
            public void onSelected(int index, int totalCount)
            {
                super.onSelected(index, totalCount);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // This index is the onSelected parameter, which shadows the outer one.
                // refreshCurrentTab runs each time tab 1 is selected.
                if (index == 1)
                {
                    interestedFragment.refreshCurrentTab();
                }
            }

            // 取消选中时恢复常规字体
            @Override
            public void onDeselected(int index, int totalCount)
            {
                super.onDeselected(index, totalCount);
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        };
        // Each title is 110 dp wide, converted to pixels with the host activity's density.
        title.setWidth(DensityUtils.dpToPx(InterestedFragment.getActivity(interestedFragment), 110));
        // The colours are ARGB ints: light grey when unselected and near-black when selected. The
        // title blends between them while the pager is swiped.
        title.setNormalColor(0xffafafaf);
        title.setSelectedColor(0xff22242a);
        // The index always stays below the array length, because the navigator only asks for
        // indices under getCount.
        title.setText(InterestedFragment.getTabTitleIds(interestedFragment)[index]);
        title.setTextSize(14.f);
        // The click listener gets this adapter and the tab index.
        title.setOnClickListener(new TabClickListener2(this, index));
        return title;
    }

    @Override
    public IPagerIndicator getIndicator(Context context)
    {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 15 dp width set below instead of the title
        // width. A height of 6 dp with 3 dp corners gives fully rounded ends.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 6.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 15.0));
        indicator.setColors(0xff373737);
        indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
        return indicator;
    }
}
