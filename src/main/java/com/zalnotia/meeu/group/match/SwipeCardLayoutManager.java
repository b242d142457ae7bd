/*
 * Stacks RecyclerView items as a deck of cards. Every card is laid out at the top-left at its full
 * measured size, then shrunk and shifted with scale and translation. Each layout pass scraps all
 * attached views and re-adds the cards from back to front, so position 0 is added last and drawn
 * on top.
 */
package com.zalnotia.meeu.group.match;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {
    public int baseWidth;
    public int baseHeight;
    public float scaleStep;
    public int offsetStep;
    public int anchorOffset;
    /**
     * Positions above this one get no view; the card at this position is given the same scale and
     * offset as the card in front of it.
     */
    public int topCardIndex;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        detachAndScrapAttachedViews(recycler);
        final int childCount = getItemCount();
        int i = childCount - 1;
        // With 5 items and topCardIndex 3, position 3 is added first with the transform of index
        // 2, then the loop covers 2, 1 and 0, and position 4 gets no view. With 3 items the branch
        // is skipped and the loop starts at 2.
        if (childCount > topCardIndex) {
            int topIndex = topCardIndex - 1;
            View topView = recycler.getViewForPosition(topIndex + 1);
            addView(topView);
            measureChildWithMargins(topView, 0, 0);
            int width = getDecoratedMeasuredWidth(topView);
            int height = getDecoratedMeasuredHeight(topView);
            // The base size is captured from the first card measured and kept across passes: 35 dp
            // narrower and 97 dp shorter than that card.
            if (baseWidth == 0) {
                baseWidth = width - DensityUtils.dp2px(topView.getContext(), 35);
                baseHeight = height - DensityUtils.dp2px(topView.getContext(), 97);
            }
            layoutDecoratedWithMargins(topView, 0, 0, width, height);
            topView.setScaleX(1 - scaleStep * topIndex);
            topView.setScaleY(1 - scaleStep * topIndex);
            // With baseHeight 1000, scaleStep 0.05, offsetStep 20 and anchorOffset 0, index 2 gets
            // scale 0.9 and translationY -(50 + 40) = -90. All these fields start at zero, so
            // until they are set, every card is unscaled and unmoved.
            topView.setTranslationY(-((baseHeight * scaleStep * topIndex * 0.5f) - anchorOffset + offsetStep * topIndex));
            i = topIndex;
        }
        for (int j = i; j >= 0; j--) {
            final View child = recycler.getViewForPosition(j);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            if (baseWidth == 0) {
                baseWidth = width - DensityUtils.dp2px(child.getContext(), 35);
                baseHeight = height - DensityUtils.dp2px(child.getContext(), 97);
            }
            layoutDecoratedWithMargins(child, 0, 0, width, height);
            if (j > 0) {
                child.setScaleX(1 - scaleStep * j);
                child.setScaleY(1 - scaleStep * j);
                child.setTranslationY(-((baseHeight * scaleStep * j * 0.5f) - anchorOffset + offsetStep * j));
            } else {
                child.setScaleX(1);
                child.setScaleY(1);
                child.setTranslationY(0);
            }
        }
    }
}
