// Stand-in for UltraViewPager 1.0.7.8 on androidx: a ViewPager that can draw a row of page dots over
// its pages (initIndicator() ... build()) and turn pages by itself every few seconds (setAutoScroll).
// After the last page auto scroll goes back to the first (sliding there with infinite loop on, jumping
// without it); swiping does not wrap round.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * This stub is itself the ViewPager. The library's UltraViewPager is a RelativeLayout that holds
 * an inner pager, which its getViewPager() returns.
 */
public class UltraViewPager extends ViewPager {
    /**
     * The library's Orientation also has VERTICAL; this stub offers only HORIZONTAL.
     */
    public enum Orientation {
        HORIZONTAL
    }

    private Indicator indicator;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(0, infiniteLoop);
                }
            }
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context) {
        super(context);
        init();
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /**
     * Here the flag only decides whether auto scroll slides or jumps from the last page back to
     * the first. The library wraps the adapter so that swiping past either end also goes round.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /** Turns to the next page every intervalInMillis while the pager is on screen. */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        scheduleAutoScroll();
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        removeCallbacks(autoScrollTask);
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollTask);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /** Starts (or restarts) the dot settings; nothing shows until build(). */
    public IUltraIndicatorBuilder initIndicator() {
        indicator = new Indicator();
        invalidate();
        return indicator;
    }

    public IUltraIndicatorBuilder getIndicator() {
        return indicator;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (indicator != null && indicator.built && getAdapter() != null) {
            // The pager scrolls its own canvas; the dots stay put over whichever page shows.
            canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            indicator.draw(canvas, getAdapter().getCount(), getCurrentItem());
            canvas.restore();
        }
    }

    private final class Indicator implements IUltraIndicatorBuilder {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor = 0xFFFFFFFF;
        private int normalColor = 0x80FFFFFF;
        private int radius = 8;
        private int padding = 8;
        private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;
        private boolean built;

        @Override
        public IUltraIndicatorBuilder setOrientation(Orientation orientation) {
            // Only the horizontal row of dots is drawn.
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setFocusColor(int focusColor) {
            this.focusColor = focusColor;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setIndicatorPadding(int indicatorPadding) {
            this.padding = indicatorPadding;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @Override
        public IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        @Override
        public void build() {
            built = true;
            invalidate();
        }

        void draw(Canvas canvas, int count, int current) {
            if (count <= 0) {
                return;
            }
            int boxWidth = count * 2 * radius + (count - 1) * padding;
            int boxHeight = 2 * radius;
            int left = marginLeft;
            int right = getWidth() - marginRight;
            int top = marginTop;
            int bottom = getHeight() - marginBottom;
            float x;
            float y;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x = left;
                    break;
                case Gravity.RIGHT:
                    x = right - boxWidth;
                    break;
                default:
                    x = left + (right - left - boxWidth) / 2f;
            }
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    y = top;
                    break;
                case Gravity.BOTTOM:
                    y = bottom - boxHeight;
                    break;
                default:
                    y = top + (bottom - top - boxHeight) / 2f;
            }
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                canvas.drawCircle(x + radius, y + radius, radius, paint);
                x += 2 * radius + padding;
            }
        }
    }
}
