/*
 * Reacts to one title's page-scroll callbacks. Selection switches its text between the adapter's
 * bold and normal typefaces, and enter and leave progress is mapped linearly onto the adapter's
 * scale range and applied to the title's ScaleLayout.
 */
package app.ui.indicator;

import android.widget.TextView;

import com.zalnotia.meeu.common.view.ScaleLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TitleChangeListener implements
        CommonPagerTitleView.OnPagerTitleChangeListener {
    public final ScaleLayout layout;
    public final ScaleTitleAdapter adapter;
    public final TextView titleView;

    public TitleChangeListener(ScaleTitleAdapter adapter, TextView titleView, ScaleLayout layout) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.layout = layout;
    }

    // 选中：粗体
    @Override
    public void onSelected(int index, int totalCount) {
        titleView.setTypeface(ScaleTitleAdapter.getBoldTypeface(adapter));
    }

    // 取消选中：常规字体
    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTypeface(ScaleTitleAdapter.getNormalTypeface(adapter));
    }

    // 进入：从最小缩放放大
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // With minScale 0.75 and scaleRange 0.25, enterPercent 0.5 gives 0.875 and 1 gives the
        // full 1.0; the parameter is reused to hold the scale.
        enterPercent = ScaleTitleAdapter.getMinScale(adapter) + ScaleTitleAdapter.getScaleRange(adapter) * enterPercent;
        layout.setScale(enterPercent, enterPercent);
    }

    // 离开：从最大缩放缩小
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirrors onEnter: with maxScale 1.0 and scaleRange 0.25, leavePercent 1 drops the scale
        // to 0.75, the minimum.
        leavePercent = ScaleTitleAdapter.getMaxScale(adapter) - ScaleTitleAdapter.getScaleRange(adapter) * leavePercent;
        layout.setScale(leavePercent, leavePercent);
    }
}
