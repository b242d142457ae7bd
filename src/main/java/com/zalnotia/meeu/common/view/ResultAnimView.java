/*
 * Shows a dark rounded box centred in this frame, with an animated success mark above a line of
 * text, and takes touches while shown. Making this view VISIBLE hides the text and shows the inner
 * SuccessAnimView. That view's own setVisibility clears its drawn segments and starts the circle
 * animator. When the circle animator reports 1.0 the check animator starts, and onDraw traces both
 * paths by their progress. Hiding or detaching cancels the animators. The inner view reports to a
 * ResultAnimStarter built on this view, and its check animator has a SuccessAnimEndListener built
 * on the inner view.
 */
package com.zalnotia.meeu.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widget.ResultAnimStarter;
import app.ui.widget.SuccessAnimEndListener;
import app.util.DensityUtils;

/**
 * 结果动画提示框
 *
 */
public class ResultAnimView extends FrameLayout {

    public TextView textView;//提示文案
    public SuccessAnimView successAnimView;//动画显示
    public ResultListener listener;//监听器
    public long finishDelayMillis = 1000;
    public Runnable hideTask;//延迟关闭

    public ResultAnimView(Context context) {
        this(context, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops this view's pending hide so it does not run after detach. The window's handler
        // and the other views' work on it stay.
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    public ResultAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable makes this frame consume touch events, so taps inside its bounds do not reach
        // views behind it while it is shown.
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        // The 118dp value is both the box height and its minimum width, so the box is at least
        // 118dp square and widens for longer text, up to the parent width less the 40dp margins on
        // each side.
        int width = DensityUtils.dpToPx(context, 118);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, width, Gravity.CENTER);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 40);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 40);
        content.setLayoutParams(layoutParams);
        content.setMinimumWidth(width);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black at alpha 0xCC, about 80% opaque, under 8dp rounded corners.
        bg.setColor(0xCC000000);
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(DensityUtils.dpToPx(context, 8));
        content.setBackgroundDrawable(bg);
        // Padding is horizontal only; the icon and text are placed vertically by CENTER gravity
        // inside the fixed 118dp height.
        content.setPadding(DensityUtils.dpToPx(context, 12), 0, DensityUtils.dpToPx(context, 12), 0);
        content.setGravity(Gravity.CENTER);
        content.setOrientation(LinearLayout.VERTICAL);
        // In the layout editor no SuccessAnimView is created, so successAnimView stays null there.
        // setVisibility guards for that case, while setCircleDuration and setRightDuration rely on
        // the view existing.
        if (!isInEditMode()) {
            // The animation view is a 49dp square with 12dp below it; buildPaths reads only its
            // width, so the square shape keeps the circle and check in proportion.
            int size = DensityUtils.dpToPx(context, 49);
            successAnimView = new SuccessAnimView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.bottomMargin = DensityUtils.dpToPx(context, 12);
            successAnimView.setLayoutParams(lp);
            // The listener is built on this outer view, which ties the inner animation's callbacks
            // back to it.
            successAnimView.setListener(new ResultAnimStarter(this));
            content.addView(successAnimView);
        }
        textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(false);
        // INVISIBLE rather than GONE keeps the text's space in the layout, so the box does not
        // change size when the text appears; setVisibility hides it again on every show.
        textView.setVisibility(INVISIBLE);
        textView.setGravity(Gravity.CENTER);
        content.addView(textView);
        addView(content);
    }

    /**
     * Runs after the platform change. Every call with VISIBLE restarts the animation from an empty
     * circle, even when already visible, because the inner view starts its circle animator on each
     * VISIBLE. INVISIBLE or GONE makes the inner view INVISIBLE, which cancels its running
     * animators.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (isInEditMode()) {
            return;
        }
        if (null == successAnimView) {
            return;
        }
        if (View.VISIBLE == visibility) {
            textView.setVisibility(INVISIBLE);
            successAnimView.setVisibility(View.VISIBLE);
        } else {
            successAnimView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Forwards to the inner circle animator, replacing the 600ms default; setRightDuration does
     * the same for the 200ms check animator. Both need successAnimView, which exists only outside
     * edit mode.
     */
    public void setCircleDuration(long duration) {
        successAnimView.setCircleDuration2(duration);
    }

    public void setRightDuration(long duration) {
        successAnimView.setCheckDuration(duration);
    }

    /**
     * 设置提示文案
     *
     * @param text string
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 设置提示文案
     *
     * @param res obtain from context.getString(res)
     */
    public void setText(final int res) {
        // TextView resolves the id as a string resource.
        textView.setText(res);
    }

    /**
     * 设置结束监听器
     *
     * @param listener {@link ResultListener}
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * 设置延迟关闭时间
     *
     * @param time duration, default to 1000ms
     */
    public void setFinishDelayMillis(long time) {
        this.finishDelayMillis = time;
    }

    public interface ResultListener {
        void onResultShown();
    }

    /**
     * 自定义的成功的动画示例
     */
    public final class SuccessAnimView extends View implements ValueAnimator.AnimatorUpdateListener {

        /**
         * circlePath and checkPath hold the full shapes, built once by buildPaths. circleSegment
         * and checkSegment receive the visible part each frame, and onDraw shares measure between
         * both paths.
         */
        public Paint circlePaint;
        public Paint checkPaint;
        public Path circlePath;
        public Path checkPath;
        public Path circleSegment;
        public Path checkSegment;
        public ValueAnimator checkAnimator;
        public ValueAnimator circleAnimator;
        public SuccessAnimListener listener;
        public DrawFilter drawFilter;
        public PathMeasure measure;

        /**
         * Each holds the latest animated value, which is the fraction of its path's length that
         * onDraw draws.
         */
        public float circleProgress;// 0-1
        public float checkProgress; // 0-1

        /**
         * Set by buildPaths on the first draw; a viewSize of 0 means the paths are not built yet.
         */
        public float strokeWidth;
        public float radius;
        public int viewSize;

        /**
         * These are only the starting animator durations; the setters change the animators, not
         * these constants.
         */
        public final long circleDuration = 600;
        public final long checkDuration = 200;

        public SuccessAnimView(Context context) {
            this(context, null);
        }

        public SuccessAnimView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SuccessAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // A software layer ensures the DrawFilter set in onDraw applies to this view's
            // drawing.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // initPaints creates both animators, which setVisibility and the duration setters use,
            // so it must run here.
            initPaints();
        }

        /**
         * 设置缓动圆的动画时长
         *
         * @param millis
         */
        public void setCircleDuration2(long millis) {
            circleAnimator.setDuration(millis);
        }

        /**
         * 设置打钩动画的时长
         *
         * @param millis
         */
        public void setCheckDuration(long millis) {
            checkAnimator.setDuration(millis);
        }

        public final void initPaints() {
            circlePaint = new Paint();
            circlePaint.setStyle(Paint.Style.STROKE);
            // Both strokes share one colour. Only the check has round joins and caps, so the
            // tick's corner and ends are rounded while the circle's stroke ends stay flat.
            circlePaint.setColor(0xFFEDE47B);

            checkPaint = new Paint();
            checkPaint.setStyle(Paint.Style.STROKE);
            checkPaint.setStrokeJoin(Paint.Join.ROUND);
            checkPaint.setStrokeCap(Paint.Cap.ROUND);
            checkPaint.setColor(0xFFEDE47B);

            // Clears no flags and adds anti-aliasing and bitmap filtering to every paint drawn
            // through a canvas that uses this filter.
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            measure = new PathMeasure();
            circlePath = new Path();
            circleSegment = new Path();
            checkPath = new Path();
            checkSegment = new Path();

            circleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            circleAnimator.setDuration(circleDuration);
            // Only the check animator gets an end listener; the hand-off from circle to check
            // happens in onAnimationUpdate instead.
            circleAnimator.addUpdateListener(this);

            checkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            checkAnimator.setDuration(checkDuration);
            checkAnimator.addUpdateListener(this);
            checkAnimator.addListener(new SuccessAnimEndListener(this));
        }

        /**
         * 绘制画笔路径
         */
        public final void buildPaths() {
            // All geometry sits on a 98-unit grid scaled to the width. At 98px wide the stroke is
            // 6, radius is 49, the circle is drawn at radius 43, and the tick runs from (33,49) to
            // (43,60) to (66,38). Because the stroke is centred on the path, its outer edge sits
            // 3px inside the view.
            viewSize = getWidth();
            // Integer division happens before widening to float, so an odd width such as 99 gives
            // a radius of 49.
            radius = viewSize / 2;
            strokeWidth = 6.0f * viewSize / 98.0f;
            circlePath.addCircle(radius, radius, radius - strokeWidth, Path.Direction.CCW);
            checkPath.moveTo(viewSize * 33.0f / 98.0f, viewSize * 49.0f / 98.0f);
            checkPath.lineTo(viewSize * 43.0f / 98.0f, viewSize * 60.0f / 98.0f);
            checkPath.lineTo(viewSize * 66.0f / 98.0f, viewSize * 38.0f / 98.0f);
            circlePaint.setStrokeWidth(strokeWidth);
            checkPaint.setStrokeWidth(strokeWidth);
        }

        /**
         * Only running animators are cancelled. Cancelling the check animator also delivers
         * onAnimationEnd to its SuccessAnimEndListener, and a circle cancelled before 1.0 never
         * starts the check.
         */
        public final void cancelAnimations() {
            if (circleAnimator.isRunning()) {
                circleAnimator.cancel();
            }
            if (checkAnimator.isRunning()) {
                checkAnimator.cancel();
            }
        }

        /**
         * getSegment in onDraw appends to these paths instead of replacing them, so they keep
         * pieces of earlier frames until cleared here. Clearing before each start lets the circle
         * grow again from nothing.
         */
        public final void resetPaths() {
            circleSegment.reset();
            checkSegment.reset();
        }

        /**
         * 设置动画结束监听器
         *
         * @param listener {@link SuccessAnimListener}
         */
        public void setListener(SuccessAnimListener listener) {
            this.listener = listener;
        }

        /**
         * @param animation animator
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // One listener serves both animators, told apart by identity. The circle's final
            // update carries 1.0 when it completes, which starts the check animator, so the tick
            // follows only a finished circle.
            if (animation == circleAnimator) {
                circleProgress = (float) animation.getAnimatedValue();
                invalidate();
                if (circleProgress == 1.0f) {
                    checkAnimator.start();
                }
            } else if (animation == checkAnimator) {
                checkProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            // Stops the animators so they no longer update and invalidate a detached view.
            cancelAnimations();
            super.onDetachedFromWindow();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isInEditMode()) return;
            // Width is 0 before layout, so the paths are built on the first draw that has a size.
            if (0 == viewSize) {
                buildPaths();
            }
            canvas.setDrawFilter(drawFilter);
            measure.setPath(circlePath, false);
            // For example, at radius 43 the circle is about 270px long, so a progress of 0.5 draws
            // about 135px of arc from the path's start.
            final float circleLength = measure.getLength();
            // startWithMoveTo true begins each segment with a moveTo, so the segment does not join
            // onto what the destination path already holds.
            measure.getSegment(0.0f, circleLength * circleProgress, circleSegment, true);
            canvas.drawPath(circleSegment, circlePaint);

            // The check is drawn only once the circle is complete.
            if (circleProgress == 1.0f) {
                measure.nextContour();
                measure.setPath(checkPath, false);
                final float checkLength = measure.getLength();
                measure.getSegment(0.0f, checkLength * checkProgress, checkSegment, true);
                canvas.drawPath(checkSegment, checkPaint);
            }
        }

        @Override
        public void setVisibility(final int visibility) {
            super.setVisibility(visibility);
            if (isInEditMode()) {
                return;
            }
            // Each VISIBLE call clears the segments and restarts the circle from 0; any other
            // value cancels both animators.
            if (View.VISIBLE == visibility) {
                resetPaths();
                circleAnimator.start();
            } else {
                cancelAnimations();
            }
        }
    }

    /**
     * This is the type of SuccessAnimView.listener; the outer constructor installs a
     * ResultAnimStarter built on the ResultAnimView.
     */
    public interface SuccessAnimListener {
        /**
         * 动画结束回调
         */
        void onAnimationEnd();
    }
}
