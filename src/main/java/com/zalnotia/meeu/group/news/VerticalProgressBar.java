/*
 * Draws a standard ProgressBar vertically by rotating the canvas and passing swapped dimensions to
 * the superclass, so that progress fills from the bottom upward.
 */
package com.zalnotia.meeu.group.news;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context) {
		super(context);
	}

	// 画布逆时针旋转90度，使进度条竖向绘制
	@Override
	public synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90.0F);
		// After the -90° rotation the bar would be drawn above the view. Shifting by -height in
		// the rotated frame brings it back into bounds.
		canvas.translate(-getHeight(), 0.0F);
		super.onDraw(canvas);
	}

	// 宽高互换，配合旋转后的绘制
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass lays out a horizontal bar of height-by-width, which the rotation in
		// onDraw then stands upright.
		super.onSizeChanged(h, w, oldh, oldw);
	}
}
