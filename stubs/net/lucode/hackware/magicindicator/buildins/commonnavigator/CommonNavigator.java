// Stand-in for MagicIndicator 1.7.0: a row of title views from a CommonNavigatorAdapter, with the
// adapter's indicator drawn under them. Scrolls horizontally unless adjust mode shares the width out
// evenly. Page events (through MagicIndicator) select titles and move the indicator; title clicks are
// left to the listeners the adapter sets on its title views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<PositionData> positionData = new ArrayList<>();

    private int currentIndex;
    /** Per title: null until told, then whether it was last told selected. */
    private Boolean[] selectedState = new Boolean[0];
    /** Per title: how far it was last told it has entered (1) or left (0); -1 until told. */
    private float[] enterState = new float[0];
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * The library registers a data-set observer and rebuilds on notifyDataSetChanged, and ignores
     * the same adapter set twice; this stub has no observer and rebuilds here on every call, but
     * only while attached, so a changed count is picked up only by calling setAdapter again while
     * attached or by attaching.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void build() {
        removeAllViews();
        titles.clear();
        positionData.clear();
        scrollView = null;
        indicator = null;

        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // The indicator goes in first so the titles are drawn over it.
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        selectedState = new Boolean[count];
        enterState = new float[count];
        java.util.Arrays.fill(enterState, -1f);
        if (currentIndex >= count) {
            currentIndex = 0;
        }

        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                indicatorContainer.addView((View) indicator,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        positionData.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            // The library also records each title's content bounds in its PositionData; this stub
            // keeps only the view's outer bounds.
            PositionData data = new PositionData();
            data.mLeft = child.getLeft();
            data.mTop = child.getTop();
            data.mRight = child.getRight();
            data.mBottom = child.getBottom();
            positionData.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionData);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null && !positionData.isEmpty()) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (positionOffset > 0f && i == position) {
                leave(i, positionOffset);
            } else if (positionOffset > 0f && i == position + 1) {
                enter(i, positionOffset);
            } else if (positionOffset == 0f && i == position) {
                enter(i, 1f);
            } else {
                leave(i, 1f);
            }
        }
    }

    private void enter(int index, float percent) {
        if (enterState[index] != percent) {
            enterState[index] = percent;
            // leftToRight is always true in this stub; the library passes the direction the pager
            // is actually scrolling.
            titles.get(index).onEnter(index, titles.size(), percent, true);
        }
    }

    private void leave(int index, float percent) {
        if (enterState[index] != 1f - percent) {
            enterState[index] = 1f - percent;
            titles.get(index).onLeave(index, titles.size(), percent, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            boolean selected = i == position;
            if (selectedState[i] == null || selectedState[i] != selected) {
                selectedState[i] = selected;
                if (selected) {
                    titles.get(i).onSelected(i, count);
                } else {
                    titles.get(i).onDeselected(i, count);
                }
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // By default the library moves the strip along with the pager's scroll offset in
        // onPageScrolled; this stub only smooth-scrolls to centre the title when a page is
        // selected.
        if (scrollView != null && position >= 0 && position < positionData.size()) {
            PositionData data = positionData.get(position);
            scrollView.smoothScrollTo(data.horizontalCenter() - scrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
