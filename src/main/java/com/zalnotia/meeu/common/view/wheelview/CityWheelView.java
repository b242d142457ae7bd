/*
 * Shows an adapter's rows as a vertical wheel whose current item rests in the middle band between
 * two divider lines. Only rows within half the visible count plus one of the current item are
 * attached as children, and each is laid out by its index distance from the current item plus a
 * pixel offset. Touches all reach a gesture detector: drags feed doScroll directly, while flings,
 * taps and the final snap run a Scroller stepped by a posted runnable. doScroll turns the
 * accumulated offset into current-item changes, which rebuild the attached rows before positioning
 * them and telling the changing listeners.
 */
package com.zalnotia.meeu.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.ui.widget.wheel.WheelAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The rows come from a {@link WheelAdapterBase}; the current item sits in the
 * middle between two divider lines, with visibleItems rows shown in all. Dragging or flinging
 * scrolls the rows and snaps the nearest one into the middle; tapping a row scrolls it there.
 *
 * Changing listeners hear every change of the current item (also from setCurrentItem); scrolling
 * listeners hear when a user scroll starts and when it has come to rest.
 */
public class CityWheelView extends ViewGroup {

    /** Called whenever the current item changes. */
    public interface OnWheelChangedListener {
        void onChanged(CityWheelView wheel, int oldValue, int newValue);
    }

    /** Same as {@link OnWheelChangedListener}. */
    public interface OnChangedListener extends OnWheelChangedListener {
    }

    /**
     * Called when a user scroll starts and when it has finished. A listener overrides either
     * onScrollingFinished(wheel) or onScrollingFinished(wheel, itemAtStart, itemAtEnd); the wheel
     * calls the latter, which falls back to the former.
     */
    public interface OnWheelScrollListener {
        default void onScrollingStarted(CityWheelView wheel) {
        }

        default void onScrollingFinished(CityWheelView wheel) {
        }

        default void onScrollingFinished(CityWheelView wheel, int oldValue, int newValue) {
            onScrollingFinished(wheel);
        }
    }

    /** Same as {@link OnWheelScrollListener}. */
    public interface OnScrollListener extends OnWheelScrollListener {
    }

    /**
     * Rows shown unless setVisibleItems changes it, and the row height used when the height is not
     * exact and no row reports a natural height.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    /**
     * Milliseconds: the scroll to a tapped row, the snap back to the middle, and the wait between
     * scroller steps.
     */
    private static final int SCROLL_DURATION = 400;
    private static final int JUSTIFY_DURATION = 200;
    private static final int FRAME_DELAY = 10;

    /**
     * What the scroller is running: nothing, a fling that ends in a snap, or a snap or tap scroll
     * that ends the user scroll.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_JUSTIFY = 2;

    private WheelAdapterBase viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    /**
     * Pixels the rows sit below (positive) or above (negative) their resting place; doScroll keeps
     * it within half a row, and the last or first item can be pulled at most half a row.
     */
    private int scrollingOffset = 0;

    private int drawLinePadding = 0;
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Row views by item index; a row view is made once per adapter and index. */
    private final SparseArray<View> itemCache = new SparseArray<>();
    /**
     * Index range of the attached rows; firstShown 0 with lastShown -1 means none, so any
     * non-empty range counts as a change in updateItems.
     */
    private int firstShown = 0;
    private int lastShown = -1;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int scrollerMode = MODE_NONE;
    /**
     * Scroller Y already passed to doScroll, so each step feeds only the difference. The flag
     * pairs the started and finished calls, and scrollStartItem is the item current when the
     * scroll started.
     */
    private int lastScrollY;
    private boolean isScrollingPerformed;
    private int scrollStartItem;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            onScrollStep();
        }
    };

    public CityWheelView(Context context) {
        super(context);
        init(context);
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CityWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        dividerPaint.setColor(0xFFE0E0E0);
        dividerPaint.setStrokeWidth(Math.max(1f, density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector reporting scrolls, flings and taps
                // for the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // GestureDetector gives distanceY as previous minus current Y, so the negation is
                // the finger's movement: moving down is positive and brings earlier items in.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Bounds of half the int range leave the fling practically unbounded; onScrollStep
                // stops it at the first or last item instead.
                int max = Integer.MAX_VALUE / 2;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                startScroller(MODE_FLING);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight <= 0) {
                    return false;
                }
                // Distance from the tap to the middle of the centre row as drawn. With the centre
                // row's middle at 100, itemHeight 40 and a tap at 185, distance is 85 and items
                // rounds 2.125 to 2.
                float distance = e.getY() - (getCenterTop() + itemHeight / 2f + scrollingOffset);
                int items = Math.round(distance / itemHeight);
                int target = currentItem + items;
                // A tap on the centre row (items 0) or past the ends starts nothing and returns
                // false.
                if (items != 0 && target >= 0 && target < getItemsCount()) {
                    startScrolling();
                    lastScrollY = 0;
                    // Moves the rows up by items rows and also cancels the current offset, so the
                    // tapped row ends exactly in the middle.
                    scroller.startScroll(0, 0, 0, -items * itemHeight - scrollingOffset, SCROLL_DURATION);
                    startScroller(MODE_JUSTIFY);
                    return true;
                }
                return false;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public void setViewAdapter(WheelAdapterBase viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Old row views and cache entries belong to the previous adapter and are dropped;
        // resetting the shown range makes updateItems rebuild.
        removeAllViews();
        itemCache.clear();
        firstShown = 0;
        lastShown = -1;
        scrollingOffset = 0;
        // Keeps the current item inside the new adapter; an empty adapter gives min(item, -1),
        // which the outer max raises to 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        updateItems();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one row, so onMeasure never divides by zero.
        visibleItems = Math.max(1, count);
        updateItems();
        requestLayout();
        invalidate();
    }

    public void setDrawLinePadding(int padding) {
        drawLinePadding = padding;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once. An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        // The same index keeps the present offset and notifies nobody.
        if (index != currentItem) {
            scrollingOffset = 0;
            changeCurrentItem(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        addScrollingListener(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // The rows are made before the listeners run, so a listener that recolours the adapter's
        // row views also reaches the rows that just came into view.
        updateItems();
        positionItems();
        invalidate();
        // Iterates a copy so a listener may add or remove listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Shows the rows around the current item: half the visible rows on each side plus one, for
     * the row that scrolls in.
     */
    private void updateItems() {
        int count = getItemsCount();
        // With 5 visible rows half is 3; current item 10 of 20 shows rows 7 to 13, and near the
        // ends the range is cut at 0 and count - 1.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        if (first == firstShown && last == lastShown) {
            return;
        }
        // All rows are detached and re-added in index order; the cached view for an index is
        // offered to the adapter for reuse.
        removeAllViews();
        firstShown = first;
        lastShown = last;
        for (int i = first; i <= last; i++) {
            View view = viewAdapter.getItemView(i, itemCache.get(i), this);
            // A null row is left out, and positionItems then skips that index.
            if (view != null) {
                itemCache.put(i, view);
                addView(view);
            }
        }
    }

    private int getCenterTop() {
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        // Top of the middle row: height 200, no padding and itemHeight 40 give 80.
        return getPaddingTop() + (inner - itemHeight) / 2;
    }

    private void positionItems() {
        if (itemHeight <= 0 || getWidth() == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int centerTop = getCenterTop();
        for (int i = firstShown; i <= lastShown; i++) {
            View child = itemCache.get(i);
            // Skips indices with no row or whose view is not attached to this wheel.
            if (child == null || child.getParent() != this) {
                continue;
            }
            // Rows added after the last measure pass, such as those scrolled in, are measured here
            // to the exact row size.
            if (child.isLayoutRequested() || child.getMeasuredWidth() != right - left
                    || child.getMeasuredHeight() != itemHeight) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, right - left), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
            // With centerTop 80, current item 5, row 3 and offset 15, the row's top is 80 - 80 +
            // 15 = 15.
            int top = centerTop + (i - currentItem) * itemHeight + scrollingOffset;
            child.layout(left, top, right, top + itemHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int maxChildWidth = 0;
        int naturalItemHeight = 0;
        // First pass: measures the attached rows with unbounded height to learn their natural
        // size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            naturalItemHeight = Math.max(naturalItemHeight, child.getMeasuredHeight());
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(maxChildWidth + horizontalPadding, widthMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            // An exact height of 200 with 5 visible rows and no padding gives rows of 40.
            itemHeight = Math.max(1, (height - verticalPadding) / visibleItems);
        } else {
            itemHeight = naturalItemHeight > 0 ? naturalItemHeight
                    : (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            height = resolveSize(itemHeight * visibleItems + verticalPadding, heightMeasureSpec);
            // When AT_MOST cuts the wanted height, rows shrink to fit: natural 40 with 5 rows
            // wants 200, a limit of 150 gives rows of 30.
            if (heightMode == MeasureSpec.AT_MOST && height < itemHeight * visibleItems + verticalPadding) {
                itemHeight = Math.max(1, (height - verticalPadding) / visibleItems);
            }
        }

        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        // Second pass: every row gets the inner width and the row height exactly.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        positionItems();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the rows so they lie on top; drawLinePadding insets them from both
        // edges, apart from the view's own padding.
        super.dispatchDraw(canvas);
        if (viewAdapter == null || itemHeight <= 0) {
            return;
        }
        int centerTop = getCenterTop();
        float left = drawLinePadding;
        float right = getWidth() - drawLinePadding;
        canvas.drawLine(left, centerTop, right, centerTop, dividerPaint);
        canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, dividerPaint);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The wheel handles every touch on its rows itself.
        return isEnabled() && viewAdapter != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                // The wheel keeps the gesture even when a parent would take vertical drags.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // A new touch halts a running fling or snap where it is; isScrollingPerformed stays
            // set, so the finished call comes once, when this gesture settles.
            stopScroller();
        }
        gestureDetector.onTouchEvent(event);
        // Runs after the detector so a fling or tap scroll started on release wins; otherwise the
        // rows snap back or, with no offset, the scroll ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollerMode == MODE_NONE) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        // Only the first scroll of a user scroll notifies, however many drag and fling steps
        // follow.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            scrollStartItem = currentItem;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                // Listeners get the three-argument form, which by default calls the one-argument
                // form.
                listener.onScrollingFinished(this, scrollStartItem, currentItem);
            }
        }
    }

    /**
     * Moves the rows by delta pixels (positive moves them down, towards earlier items). Whole rows
     * passed change the current item; what is left stays as the offset, at most half a row.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division and % truncate toward zero, so negative offsets give negative passed
        // and rest.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        int rest = scrollingOffset % itemHeight;
        // A leftover within half a row is ignored; beyond that one more item is passed. itemHeight
        // 40, item 5, offset 55: passed 1, offset 15. Offset 65: rest 25, item 3, offset -15.
        if (Math.abs(rest) <= itemHeight / 2) {
            rest = 0;
        }
        // Passing the first or last item stops there, and the rest stays as offset for the limit
        // below.
        if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        } else if (pos > 0 && rest > 0) {
            pos--;
            passed++;
        } else if (pos < count - 1 && rest < 0) {
            pos++;
            passed--;
        }
        int offset = scrollingOffset - passed * itemHeight;
        // Past the first or the last item the rows give at most half a row.
        int limit = itemHeight / 2;
        // At item 0 an offset of 30 with rows of 40 is held to 20.
        if (pos == 0 && offset > limit) {
            offset = limit;
        } else if (pos == count - 1 && offset < -limit) {
            offset = -limit;
        }
        scrollingOffset = offset;
        // changeCurrentItem positions and redraws itself; otherwise only the offset changed.
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            positionItems();
            invalidate();
        }
    }

    /** Brings the current item back into the middle. */
    private void justify() {
        if (scrollingOffset != 0 && itemHeight > 0) {
            lastScrollY = 0;
            // Scrolling by minus the offset brings it back to exactly zero.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            startScroller(MODE_JUSTIFY);
        } else {
            finishScrolling();
        }
    }

    private void startScroller(int mode) {
        scrollerMode = mode;
        // Removing first keeps a single step loop alive.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    private void stopScroller() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        scrollerMode = MODE_NONE;
    }

    private void onScrollStep() {
        if (scrollerMode == MODE_NONE) {
            return;
        }
        // Returns false when the run had already ended, which goes straight to the end handling.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            int count = getItemsCount();
            // A fling that has reached the first or last item and pulls on past it stops at once
            // instead of running on.
            boolean atEdge = scrollerMode == MODE_FLING
                    && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0));
            if (!scroller.isFinished() && !atEdge) {
                postDelayed(scrollStep, FRAME_DELAY);
                return;
            }
            scroller.forceFinished(true);
        }
        int mode = scrollerMode;
        scrollerMode = MODE_NONE;
        // A fling ends in a snap, which may start another step loop; a snap or tap scroll ends the
        // user scroll.
        if (mode == MODE_FLING) {
            justify();
        } else {
            finishScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the step loop and, if a scroll was under way, tells the scrolling listeners it
        // finished.
        stopScroller();
        finishScrolling();
        super.onDetachedFromWindow();
    }
}
