package com.zalnotia.meeu.group.picture.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnotia.meeu.group.picture.imagezoom.easing.EasingManager;

import app.picture.zoom.MatrixUpdater;
import app.picture.zoom.ScrollAnimation;
import app.picture.zoom.ZoomAnimation;

/**
 * An ImageView whose image fits the view at scale 1 and can then be zoomed and panned. The shown
 * matrix is baseMatrix (fit and centre) followed by transformMatrix (the user's zoom and pan).
 */
public class ImageViewTouchBase extends ImageView {

    public static final float ZOOM_INVALID = -1f;

    public Handler handler = new Handler(Looper.getMainLooper());
    public EasingManager easing = new EasingManager();

    // Fits the drawable into the view
    public Matrix baseMatrix = new Matrix();
    // Zoom and pan on top of baseMatrix
    public Matrix transformMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    public final float[] matrixValues = new float[9];

    public float minZoom = ZOOM_INVALID;
    public float maxZoom = ZOOM_INVALID;

    public final RectF bitmapRect = new RectF();
    public final RectF centerRect = new RectF();
    public final RectF scrollRect = new RectF();

    // Set while a drawable waits for the first layout, which gives the view its size
    public Runnable layoutRunnable;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        if (getDrawable() != null) {
            // A drawable given by the layout arrives before the fields above exist.
            setImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setImageDrawable(drawable, null, ZOOM_INVALID, ZOOM_INVALID);
    }

    /**
     * Shows the drawable with an optional starting transform and zoom limits (ZOOM_INVALID for the
     * defaults). Before the view has a size the call waits for the next layout.
     */
    public void setImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        if (baseMatrix == null) {
            // Called from the ImageView constructor
            super.setImageDrawable(drawable);
            return;
        }
        if (getWidth() <= 0) {
            super.setImageDrawable(drawable);
            layoutRunnable = new MatrixUpdater(this, drawable, initialMatrix, minZoom, maxZoom);
            return;
        }
        applyImageDrawable(drawable, initialMatrix, minZoom, maxZoom);
    }

    public void applyImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            computeBaseMatrix(drawable, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        if (minZoom != ZOOM_INVALID && maxZoom != ZOOM_INVALID) {
            this.minZoom = Math.min(minZoom, maxZoom);
            this.maxZoom = Math.max(minZoom, maxZoom);
        } else {
            this.minZoom = ZOOM_INVALID;
            this.maxZoom = ZOOM_INVALID;
        }
        transformMatrix.reset();
        if (initialMatrix != null) {
            transformMatrix.set(initialMatrix);
        }
        setImageMatrix(getImageViewMatrix());
        if (drawable != null) {
            center(true, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable runnable = layoutRunnable;
        if (runnable != null) {
            layoutRunnable = null;
            runnable.run();
            return;
        }
        if (changed && getDrawable() != null) {
            computeBaseMatrix(getDrawable(), baseMatrix);
            setImageMatrix(getImageViewMatrix());
            center(true, true);
        }
    }

    /**
     * Scales the drawable to fit inside the view, keeping its aspect ratio, and centres it.
     */
    public void computeBaseMatrix(Drawable drawable, Matrix matrix) {
        matrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / width, viewHeight / height);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(transformMatrix);
        return displayMatrix;
    }

    public float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    public float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    /** The user's zoom: 1 is the fitted image. */
    public float getScale() {
        return getScale(transformMatrix);
    }

    public float getMaxScale() {
        if (maxZoom != ZOOM_INVALID) {
            return maxZoom;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return 1f;
        }
        // Large images may zoom until their pixels are about 8 times the screen's, small ones
        // at least 3 times the fitted size.
        float fw = (float) drawable.getIntrinsicWidth() / getWidth();
        float fh = (float) drawable.getIntrinsicHeight() / getHeight();
        return Math.max(Math.max(fw, fh) * 8f, 3f);
    }

    public float getMinScale() {
        if (minZoom != ZOOM_INVALID) {
            return minZoom;
        }
        return 1f;
    }

    /** The drawable's bounds on screen under the given user transform, or null without one. */
    public RectF getBitmapRect(Matrix supportMatrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(supportMatrix);
        bitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bitmapRect);
        return bitmapRect;
    }

    public RectF getBitmapRect() {
        return getBitmapRect(transformMatrix);
    }

    /**
     * The move (left = dx, top = dy) that centres an image smaller than the view, or pulls a
     * larger image back so no empty border shows.
     */
    public RectF computeCenterOffset(Matrix supportMatrix, boolean horizontal, boolean vertical) {
        centerRect.set(0, 0, 0, 0);
        RectF rect = getBitmapRect(supportMatrix);
        if (rect == null) {
            return centerRect;
        }
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        centerRect.set(deltaX, deltaY, 0, 0);
        return centerRect;
    }

    public void center(boolean horizontal, boolean vertical) {
        if (getDrawable() == null) {
            return;
        }
        RectF rect = computeCenterOffset(transformMatrix, horizontal, vertical);
        if (rect.left != 0 || rect.top != 0) {
            translateBy(rect.left, rect.top);
        }
    }

    public void translateBy(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            transformMatrix.postTranslate(dx, dy);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Moves the image by up to (dx, dy), but not further than its edges allow.
     */
    public void panBy(double dx, double dy) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        scrollRect.set((float) dx, (float) dy, 0, 0);
        limitScroll(rect, scrollRect);
        translateBy(scrollRect.left, scrollRect.top);
        center(true, true);
    }

    /**
     * Cuts the move in scroll (left = dx, top = dy) so that an image larger than the view keeps
     * covering it; along an axis where the image fits no move is made.
     */
    public void limitScroll(RectF rect, RectF scroll) {
        int width = getWidth();
        int height = getHeight();
        if (rect.width() <= width) {
            scroll.left = 0;
        } else if (rect.left + scroll.left > 0) {
            scroll.left = -rect.left;
        } else if (rect.right + scroll.left < width) {
            scroll.left = width - rect.right;
        }
        if (rect.height() <= height) {
            scroll.top = 0;
        } else if (rect.top + scroll.top > 0) {
            scroll.top = -rect.top;
        } else if (rect.bottom + scroll.top < height) {
            scroll.top = height - rect.bottom;
        }
    }

    /** Animated pan by (x, y) over durationMs. */
    public void scrollBy(float x, float y, double durationMs) {
        handler.post(new ScrollAnimation(this, durationMs, System.currentTimeMillis(), x, y));
    }

    /** Zooms to the given scale around (centerX, centerY) at once. */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        float oldScale = getScale();
        if (oldScale == 0) {
            return;
        }
        float deltaScale = scale / oldScale;
        transformMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms to the given scale around (centerX, centerY) over durationMs. */
    public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        long startTime = System.currentTimeMillis();
        float oldScale = getScale();
        float deltaScale = scale - oldScale;
        // The focus is corrected by the offset centring will apply at the target scale, so the
        // zoom ends where it would settle.
        Matrix matrix = new Matrix(transformMatrix);
        matrix.postScale(scale / oldScale, scale / oldScale, centerX, centerY);
        RectF rect = computeCenterOffset(matrix, true, true);
        float destX = centerX + rect.left * scale;
        float destY = centerY + rect.top * scale;
        handler.post(new ZoomAnimation(this, durationMs, startTime, deltaScale, oldScale, destX, destY));
    }

    public void zoomTo(float scale, float durationMs) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    /** Called when an animated zoom has reached its end. */
    public void onZoomFinished(float scale) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
