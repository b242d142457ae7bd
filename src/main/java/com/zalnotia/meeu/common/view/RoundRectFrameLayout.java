/*
 * Frame layout that clips all of its drawing, children included, to a rounded rectangle, and can
 * round only two adjacent corners. draw paints the content, then composites a white rounded-rect
 * mask over it with DST_IN. updateRect sets the mask bounds from the size and corner style on each
 * layout and whenever the radius or style changes.
 */
package com.zalnotia.meeu.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnotia.meeu.R;

public class RoundRectFrameLayout extends FrameLayout {

    public final Paint clipPaint = new Paint();
    public final Paint maskPaint = new Paint();
    public float cornerRadius;
    public final RectF rect = new RectF();
    public int cornerStyle;

    public RoundRectFrameLayout(Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout without a background skips draw(); clearing willNotDraw makes the
        // overridden draw run.
        setWillNotDraw(false);
        // With a software layer, the DST_IN mask acts on this view's own pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout);
        // attribute indices: 1 = corner style, 0 = corner radius
        cornerStyle = array.getInt(1, 0);
        // The default radius is 4dp, rounded to whole pixels.
        cornerRadius = array.getDimension(0, dpToPx(getContext(), 4));
        array.recycle();
        initPaints();
    }

    public int dpToPx(Context context, final float dp) {
        // Adding 0.5 before truncating rounds to nearest; for example, 4dp at density 2.625 is
        // 10.5, which gives 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void initPaints() {
        clipPaint.setAntiAlias(true);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        super.draw(canvas);
        // When the layer is restored, its pixels are applied through clipPaint. With DST_IN,
        // content survives only where the white mask is opaque, so pixels outside the rounded
        // rectangle become transparent.
        canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, maskPaint);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateRect(getWidth(), getHeight());
    }

    public final void updateRect(int width, int height) {
        // Styles 1 to 4 push the rectangle past one edge by the radius, so the two corners on that
        // side fall outside the view. Style 1 rounds only the left corners, 2 the top, 3 the right
        // and 4 the bottom, while other values round all four. For example, width 100 with radius
        // 8 and style 1 spans 0 to 108.
        switch (cornerStyle) {
            case 1:
                rect.set(0, 0, width + cornerRadius, height);
                break;
            case 2:
                rect.set(0, 0, width, height + cornerRadius);
                break;
            case 3:
                rect.set(0 - cornerRadius, 0, width, height);
                break;
            case 4:
                rect.set(0, 0 - cornerRadius, width, height);
                break;
            default:
                rect.set(0, 0, width, height);
                break;
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        updateRect(getWidth(), getHeight());
        invalidate();
    }

    public void setCornerStyle(int cornerStyle) {
        this.cornerStyle = cornerStyle;
        updateRect(getWidth(), getHeight());
        invalidate();
    }
}
