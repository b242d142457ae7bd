/*
 * Scales its children visually, pinned at the top-left, and sizes itself to the largest scaled
 * child. onMeasure measures each child normally and reports the scaled extent. onLayout places
 * each child at its measured size at the origin and applies the scale as a view transform. Both
 * use scaleFor, so they compute the same factor for each child.
 */
package com.zalnotia.meeu.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ScaleLayout extends ViewGroup {

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * Rounds the scaled size to whole pixels and returns the factor that produces it; for example,
     * 101px at 0.5 gives 51px, so the factor is 51/101. A size of 0 returns the scale unchanged,
     * which avoids dividing by zero.
     */
    public final float scaleFor(int measureSize, float scale) {
        if (measureSize == 0) {
            return scale;
        }
        int scaled = (int) (measureSize * scale + 0.5f);
        return scaled * 1.0f / measureSize;
    }

    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaleLayout(final View view) {
        super(view.getContext());
        addView(view);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // During a layout pass only the factors are stored; they take effect at the next measure
        // and layout.
        if (!isInLayout()) {
            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final float childScaleX = scaleFor(child.getMeasuredWidth(), scaleX);
            final float childScaleY = scaleFor(child.getMeasuredHeight(), scaleY);

            // A pivot at the origin makes the child shrink or grow towards the top-left, matching
            // the extent reported by onMeasure.
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(childScaleX);
            child.setScaleY(childScaleY);

            // Laid out at its measured size; the transform applies the same rounded factor as
            // onMeasure, so the drawn size matches the size measured there.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // measureChild applies the parent's specs with the child's layout params and this
            // view's padding, before any scaling.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final int childScaledWidth = (int) (child.getMeasuredWidth()
                    * scaleFor(child.getMeasuredWidth(), scaleX));
            final int childScaledHeight = (int) (child.getMeasuredHeight()
                    * scaleFor(child.getMeasuredHeight(), scaleY));
            maxWidth = Math.max(maxWidth, childScaledWidth);
            maxHeight = Math.max(maxHeight, childScaledHeight);
        }

        // Width and height are the largest scaled child sizes, taken per axis, so they can come
        // from different children.
        setMeasuredDimension(maxWidth, maxHeight);
    }
}
