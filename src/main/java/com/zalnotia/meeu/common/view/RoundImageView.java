/*
 * Image view whose drawing is wrapped by a RoundRectHelper. The helper works on the canvas before
 * the image draws, and it receives the view's size after each layout.
 */
package com.zalnotia.meeu.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.widget.RoundRectHelper;

public class RoundImageView extends AppCompatImageView {

    public RoundRectHelper imageHelper;

    public RoundImageView(Context context) {
        super(context);
        if (imageHelper == null) {
            imageHelper = new RoundRectHelper(this, getContext());
        }
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (imageHelper == null) {
            imageHelper = new RoundRectHelper(this, getContext());
        }
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (imageHelper == null) {
            imageHelper = new RoundRectHelper(this, getContext());
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // The restore after super.draw pops one canvas save, so drawRoundRect must leave exactly
        // one save for it to undo.
        imageHelper.drawRoundRect(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int imageWidth = getWidth();
        int imageHeight = getHeight();
        // The size is passed on every layout pass, so the helper follows size changes before the
        // next draw.
        imageHelper.setSize(imageWidth, imageHeight);
    }
}
