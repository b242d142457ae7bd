package com.zalnotia.meeu.group.picture.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable image view driven by touch: pinch zooms, a drag pans a zoomed image, a fling pans it
 * further, a double tap zooms in step by step and back out, and a single tap counts as a click.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public static final float MIN_FLING_VELOCITY = 800f;
    public static final float SCROLL_EDGE_THRESHOLD = 1f;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    // 1 while double taps zoom in, -1 once the next one zooms back out
    public int doubleTapDirection = 1;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < getMinScale()) {
            zoomTo(getMinScale(), 50f);
        }
        return true;
    }

    @Override
    public void onZoomFinished(float scale) {
        // A pinch may leave the image below its smallest size; it springs back.
        if (scale < getMinScale()) {
            zoomTo(getMinScale(), 50f);
        }
    }

    /**
     * Whether the zoomed image can still move for a horizontal drag of dx (dx > 0: the finger
     * moves right, which shows more of the image's left side).
     */
    public boolean canScroll(int dx) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return false;
        }
        if (dx > 0) {
            return rect.left < -SCROLL_EDGE_THRESHOLD;
        }
        return rect.right - getWidth() > SCROLL_EDGE_THRESHOLD;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canScroll(-direction);
    }

    /** The next double-tap scale: up by thirds of the zoom range, then back to 1. */
    public float nextDoubleTapScale(float scale, float maxScale) {
        if (doubleTapDirection == 1) {
            float step = (maxScale - 1f) / 3f;
            if (scale + step * 2 <= maxScale) {
                return scale + step;
            }
            doubleTapDirection = -1;
            return maxScale;
        }
        doubleTapDirection = 1;
        return 1f;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float target = nextDoubleTapScale(getScale(), getMaxScale());
            target = Math.min(getMaxScale(), Math.max(target, getMinScale()));
            zoomTo(target, e.getX(), e.getY(), 200f);
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e2.getPointerCount() > 1 || scaleDetector.isInProgress() || getScale() <= 1f) {
                return false;
            }
            panBy(-distanceX, -distanceY);
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2.getPointerCount() > 1 || scaleDetector.isInProgress() || getScale() <= 1f) {
                return false;
            }
            if (Math.abs(velocityX) > MIN_FLING_VELOCITY || Math.abs(velocityY) > MIN_FLING_VELOCITY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                scrollBy(diffX / 2f, diffY / 2f, 300d);
                invalidate();
                return true;
            }
            return false;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float span = detector.getCurrentSpan() - detector.getPreviousSpan();
            if (span != 0) {
                float target = getScale() * detector.getScaleFactor();
                // Slightly below the minimum is allowed while pinching; ACTION_UP springs back.
                target = Math.min(getMaxScale(), Math.max(target, getMinScale() - 0.1f));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                doubleTapDirection = 1;
                invalidate();
            }
            return true;
        }
    }
}
