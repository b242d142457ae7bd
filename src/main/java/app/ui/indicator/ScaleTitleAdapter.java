/*
 * Supplies titles to a magicindicator CommonNavigator. Each title is a CommonPagerTitleView
 * inflated from the layout a subclass names, and it is bound to its text, a TitleChangeListener
 * that scales it and switches its typeface as pages change, and a TitleClickListener that moves
 * the attached ViewPager. The scale limits and typefaces are fixed in the constructor and read by
 * those listeners through the static getters. setViewPager should be called before titles are
 * clicked, or clicks are only tracked.
 */
package app.ui.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.common.view.ScaleLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.ScalePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ScaleTitleAdapter extends CommonNavigatorAdapter {
	public String[] titles;
	public Typeface boldTypeface, normalTypeface;
	public float maxScale, minScale, scaleRange;
	public ViewPager viewPager;
	public IPagerIndicator indicator;

	public ScaleTitleAdapter(String[] titles, float maxScale, float minScale) {
		this.titles = titles;
		// Both limits must be positive and maxScale must be at least minScale, or the constructor
		// throws; e.g. 1.0 and 0.75 give scaleRange 0.25, the span the listeners scale across.
		if (minScale > 0 && maxScale > 0 && maxScale >= minScale) {
			this.maxScale = maxScale;
			this.minScale = minScale;
			this.scaleRange = maxScale - minScale;
		} else {
			throw new IllegalArgumentException(
					"The scale value in 0 - 1,and mMaxScale more than " +
							"mMinScale");
		}

		this.boldTypeface = Typeface.create("sans-serif-black", Typeface
				.NORMAL);
		this.normalTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	// 标题数量
	@Override
	public int getCount() {
		// A null title array counts as zero titles.
		return titles != null ? titles.length : 0;
	}

	// 创建标题视图
	@Override
	public IPagerTitleView getTitleView(Context context, final int i) {
		CommonPagerTitleView titleView = new CommonPagerTitleView(context);
		titleView.setContentView(getLayoutId());

		bindTitleView(titleView, i);

		return titleView;
	}

	/**
	 * The layout must contain views with ids scaleLayout and titleView, and i must be a valid
	 * index into titles.
	 */
	public void bindTitleView(CommonPagerTitleView titleView, int i) {
		final ScaleLayout layout = titleView.findViewById(R.id.scaleLayout);
		final TextView titleView1 = titleView.findViewById(R.id.titleView);

		titleView1.setText(titles[i]);
		titleView.setOnPagerTitleChangeListener(new TitleChangeListener(this,
				titleView1, layout));
		titleView.setOnClickListener(new TitleClickListener(this, i));
	}

	// 由子类提供标题布局
	public int getLayoutId() {
		// Subclasses must override this; throwing null raises a NullPointerException.
		throw null;
	}

	// 指示器，只创建一次
	@Override
	public IPagerIndicator getIndicator(Context context) {
		// Built once with the first context passed in; later calls return the same indicator
		// whatever context they pass.
		if (indicator == null) {
			indicator = new ScalePagerIndicator(context);
		}
		return indicator;
	}

	public static Typeface getBoldTypeface(ScaleTitleAdapter o) {
		return o.boldTypeface;
	}

	public static Typeface getNormalTypeface(ScaleTitleAdapter o) {
		return o.normalTypeface;
	}

	public static float getMinScale(ScaleTitleAdapter o) {
		return o.minScale;
	}

	public static float getScaleRange(ScaleTitleAdapter o) {
		return o.scaleRange;
	}

	public static float getMaxScale(ScaleTitleAdapter o) {
		return o.maxScale;
	}

	public static ViewPager getViewPager(ScaleTitleAdapter o) {
		return o.viewPager;
	}
}
