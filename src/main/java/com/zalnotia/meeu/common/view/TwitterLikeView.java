/*
 * Draws a like button as a heart, either a vector path or a pair of drawables, and plays a
 * multi-stage burst when it is checked. A single integer ValueAnimator running from 0 to 1200
 * drives LikeUpdateListener. The listener maps each value to one of five stages and writes stage,
 * currentRadius, currentColor and shrinkFraction before invalidating; onDraw then picks the draw
 * method for that stage. A separate ARGB animator supplies the tint for the early stages, and a
 * short scale animator gives the pulse on uncheck. drawBurst and drawSparks also advance their own
 * spread offsets on every draw, so those grow with the number of frames drawn rather than with
 * elapsed time.
 */
package com.zalnotia.meeu.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Checkable;

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.zalnotia.meeu.R;

public class TwitterLikeView extends View implements Checkable {

    /**
     * Colour the heart starts in and returns to through resetState; it is also the first colour of
     * the tint animator.
     */
    public final int activeColor;   // 未点赞时的颜色
    /**
     * Used for the heart during the burst stages and after setCheckedWithoutAnimator(true).
     */
    public final int inactiveColor; // 点赞后的颜色
    public int currentColor;

    public float baseRadius; // 基础大小：半径
    public float centerX;
    public float centerY;
    public Paint paint;

    public int currentRadius; // 当前的半径
    public boolean checked;
    public int duration;   // 动画时长

    /**
     * Selects the branch in onDraw, 0 to 4; set by the update listener and put back to 0 by
     * resetState.
     */
    public int stage; // 当前阶段

    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;

    /**
     * Shared between the listener and the draw methods: a stroke-width factor for the ring and a
     * fade factor for the sparks. drawBurst overwrites it while drawing.
     */
    public float shrinkFraction;

    public ValueAnimator colorAnimator;
    public ValueAnimator.AnimatorUpdateListener updateListener;
    /**
     * One sixth of baseRadius; the size of each dot and the base for the per-frame spread
     * increments.
     */
    public float unit;

    /**
     * One colour per dot pair in drawSparks, indexed by the loop counter, so the array needs at
     * least seven entries.
     */
    public static final int[] particleColors = new int[]{
            0xffdaa9fa,
            0xfff2bf4b,
            0xffe3bca6,
            0xff329aed,
            0xffb1eb99,
            0xff67c9ad,
            0xffde6bac
    };

    public TwitterLikeView(Context context) {
        this(context, null);
    }

    public TwitterLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwitterLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by raw position in the styleable array, so each index here must stay
        // in step with that array's order. Defaults are a 10dp radius and a 2000 ms duration.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TwitterLikeView, defStyleAttr, 0);
        baseRadius = typedArray.getDimension(2, dpToPx(10)); // 初始的半径
        duration = typedArray.getInt(3, 2000);

        activeColor = typedArray.getColor(4, 0xff657487);
        inactiveColor = typedArray.getColor(0, 0xfff97272);

        if (typedArray.hasValue(5)) {
            uncheckedDrawable = typedArray.getDrawable(5);
        }

        if (typedArray.hasValue(1)) {
            checkedDrawable = typedArray.getDrawable(1);
        }

        //注：使用完TypedArray后，应立即回收，方便重复使用
        typedArray.recycle();

        // Provisional value; computeHeartPath recomputes it from the radius each time the path
        // heart is drawn.
        controlOffset = 0.55191505F * baseRadius;
        // Holds only until the first layout, when onSizeChanged moves the centre to the middle of
        // the view.
        centerX = baseRadius;
        centerY = baseRadius;
        paint = new Paint();

        currentRadius = (int) baseRadius;
        currentColor = activeColor;
        unit = baseRadius / 6;
    }

    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    // 加上两倍的 unit，保证心形图标及四周的圆点能够全部显示
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored and the view is always square. With baseRadius 30 px, unit is
        // 5, giving 156 + 10 = 166 px a side.
        setMeasuredDimension(
                (int) (baseRadius * 5.2 + unit * 2),
                (int) (baseRadius * 5.2 + unit * 2));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so an odd width of 167 puts the centre at 83.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every draw method works around the origin, so this translation is what centres them.
        canvas.translate(centerX, centerY);

        switch (stage) {
            case 0: // 点击发生，缩小,展开颜色
                drawIcon(canvas, currentRadius, currentColor);
                break;
            case 1: // 填充颜色
                drawFilledCircle(canvas, currentRadius, currentColor);
                break;
            case 2: // 颜色逐渐减淡，向外扩散 外圆
                drawRing(canvas, currentRadius, currentColor, shrinkFraction);
                break;
            case 3: // 画圆环，向外扩散
                drawBurst(canvas, currentRadius, currentColor);
                break;
            case 4: // 多个小圆点，向外扩散
                drawSparks(canvas, currentRadius, currentColor);
                break;
            default:
                break;
        }
    }

    public float controlOffset;
    public PointF heartLeftTop;
    public PointF heartLeftMid;
    public PointF heartLeftTopCurve;
    public PointF heartRightTopCurve;
    public PointF heartRightMid;
    public PointF heartRightBottomCurve;
    public PointF heartBottomRightCurve;
    public PointF heartBottomCenter;
    public PointF heartBottomLeftCurve;
    public PointF heartLeftBottomCurve;
    public PointF heartLeftBottom;
    public PointF heartLeftBottomInner;

    public final void drawIcon(Canvas canvas, int radius, int color) {
        // 设置了 drawable
        if (hasDrawables()) {
            // The drawable matching the checked state is drawn, and the color argument is
            // ignored. Both drawables must be set for this branch to run.
            Drawable drawable = checked ? checkedDrawable : uncheckedDrawable;
            // The bounds are a box twice the radius wide, the same area the path heart fills.
            drawable.setBounds(-radius, -radius, radius, radius);
            drawable.draw(canvas);
            return;
        }

        // The outline is rebuilt on every call, so the radius can change from frame to frame.
        computeHeartPath(radius);

        // 画心形的Path区域
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // The path starts at the notch half a radius above the centre. It sweeps right to (radius,
        // 0), down to the tip at (0, radius), up to (-radius, 0) and closes at the notch; y grows
        // downward.
        path.moveTo(heartLeftMid.x, heartLeftMid.y);
        path.cubicTo(heartLeftTopCurve.x, heartLeftTopCurve.y, heartRightTopCurve.x, heartRightTopCurve.y, heartRightMid.x, heartRightMid.y);
        path.cubicTo(heartRightBottomCurve.x, heartRightBottomCurve.y, heartBottomLeftCurve.x, heartBottomLeftCurve.y, heartBottomCenter.x, heartBottomCenter.y);
        path.cubicTo(heartBottomRightCurve.x, heartBottomRightCurve.y, heartLeftBottomInner.x, heartLeftBottomInner.y, heartLeftBottom.x, heartLeftBottom.y);
        path.cubicTo(heartLeftBottomCurve.x, heartLeftBottomCurve.y, heartLeftTop.x, heartLeftTop.y, heartLeftMid.x, heartLeftMid.y);

        canvas.drawPath(path, paint);
    }

    public final boolean hasDrawables() {
        return checkedDrawable != null && uncheckedDrawable != null;
    }

    public final void computeHeartPath(int radius) {
        // Scaled to the radius passed in, not to baseRadius, so the curve keeps its shape as the
        // heart grows or shrinks. New PointF objects are allocated on every call.
        controlOffset = 0.55191505F * radius;

        heartLeftTop = new PointF(-controlOffset, -radius);
        heartLeftMid = new PointF(0, -0.5f * radius);
        heartLeftTopCurve = new PointF(controlOffset, -radius);
        heartRightTopCurve = new PointF(radius, -controlOffset);
        heartRightMid = new PointF(radius, 0);
        heartRightBottomCurve = new PointF(radius * 0.9f, controlOffset);
        heartBottomRightCurve = new PointF(-controlOffset, radius * 0.7f);
        heartBottomCenter = new PointF(0, radius);
        heartBottomLeftCurve = new PointF(controlOffset, radius * 0.7f);
        heartLeftBottomCurve = new PointF(-radius, -controlOffset);
        heartLeftBottom = new PointF(-radius, 0);
        heartLeftBottomInner = new PointF(-radius * 0.9f, controlOffset);
    }

    // 外圈向外炸开的圆点所在半径
    public float outerSpread;
    // 靠近心形图标的内圈圆点所在半径
    public float innerSpread;
    // 逐渐增大的偏移量，用于计算图标半径和外圈圆点的位置
    public float sparkOffset;
    public float innerDrift;
    public boolean expansionDone;

    /**
     * Stage 4: the heart in inactiveColor settles back to baseRadius while two rings of seven
     * coloured dots spread out and fade. Each call advances innerSpread, outerSpread, sparkOffset
     * and currentRadius itself, so their rate depends on how often the view redraws.
     */
    public final void drawSparks(Canvas canvas, int radius, int color) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Spreading stops once the outer ring reaches 2.6 × baseRadius. The inner ring grows more
        // slowly, by unit/17 per frame against unit/14.
        if (outerSpread < 2.6 * baseRadius) {
            innerSpread += unit / 17;
            outerSpread += unit / 14;
        }

        // First grows the heart past 1.1 × baseRadius and then sets expansionDone; the else branch
        // keeps the flag set once it has been reached.
        if (!expansionDone) {
            if (currentRadius <= baseRadius * 1.1) {
                sparkOffset += unit / 14;
                currentRadius = (int) (baseRadius / 3 + sparkOffset * 4);
            } else {
                expansionDone = true;
            }
        } else {
            expansionDone = true;
        }

        // 绘制逐渐缩小
        if (expansionDone) {
            // 缩回默认大小
            if (currentRadius > baseRadius) {
                // The int cast truncates, so with unit 5 a step of 0.3125 still removes a whole
                // pixel: 33 becomes 32.
                currentRadius = (int) (currentRadius - unit / 16);
            }
        }

        // Passes the field rather than the radius argument, because currentRadius was just updated
        // above.
        drawIcon(canvas, currentRadius, inactiveColor);

        // Alpha and dot size fade together as shrinkFraction runs from 0 to 1.
        paint.setAlpha((int) ((1 - shrinkFraction) * 255));
        float particleRadius = (1 - shrinkFraction) * unit;
        float particleOuterRadius = (1 - shrinkFraction) * unit;
        // Outer dots keep full size while 1 − shrinkFraction is above a quarter. At shrinkFraction
        // 0.9 they drop to 0.3 × unit.
        particleOuterRadius = (particleOuterRadius * 4 > unit) ? unit : (1 - shrinkFraction) * unit * 3;

        // x is r·sin and y is r·cos, so angle 0 points straight down. The outer ring starts
        // slightly rotated from the inner one, and both advance by the same fixed step per dot.
        double outerStartPosition = -Math.PI / 20;
        double innerStartPosition = 0;

        for (int i = 0; i < 7; i++) {
            paint.setColor(particleColors[i]);
            // setColor 会重置透明度
            paint.setAlpha((int) ((1 - shrinkFraction) * 255));
            canvas.drawCircle((float) (innerSpread * Math.sin(innerStartPosition)), (float) (innerSpread * Math.cos(innerStartPosition)), particleRadius, paint);
            innerStartPosition += 0.8975979010256552;
            canvas.drawCircle((float) (outerSpread * Math.sin(outerStartPosition)), (float) (outerSpread * Math.cos(outerStartPosition)), particleOuterRadius, paint);
            outerStartPosition += 0.8975979010256552;
        }
    }

    /**
     * Stage 3: a thinning ring and two rings of seven dots in the given colour, with the heart
     * regrowing from a third of baseRadius in inactiveColor.
     */
    public final void drawBurst(Canvas canvas, int radius, int color) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // The ring uses the stroke width left in the paint by the previous draw; the width set
        // below takes effect on the next frame.
        if (shrinkFraction <= 1) {
            RectF oval = new RectF(-radius, -radius, radius, radius);
            canvas.drawArc(oval, 0, 360, false, paint);
        }
        // Replaces the listener's 0–1 value. With 0.5 from the listener this gives (1 − 0.5) × 0.2
        // = 0.1, so the stroke thins toward zero as the stage ends.
        shrinkFraction = ((1 - shrinkFraction > 1) ? 1 : 1 - shrinkFraction) * 0.2f;
        paint.setStrokeWidth(baseRadius * 2 * shrinkFraction);

        float starBaseRadius = radius - shrinkFraction * baseRadius;

        // 计算内外两圈各 7 个小圆点所在的半径
        innerDrift += unit / 17;
        // Both offsets grow once per drawn frame, not per animator tick. sparkOffset carries over
        // into drawSparks, since only resetAnimationValues clears it.
        sparkOffset += unit / 14;
        // The inner ring starts baseRadius/24 inside the ring radius and drifts outward; the outer
        // ring starts one unit beyond starBaseRadius.
        innerSpread = radius - baseRadius / 12 / 2 + innerDrift;
        outerSpread = starBaseRadius + unit + sparkOffset;
        paint.setStyle(Paint.Style.FILL);

        double outerStartPosition = -Math.PI / 20;
        double innerStartPosition = 0;

        for (int i = 0; i < 7; i++) {
            canvas.drawCircle((float) (innerSpread * Math.sin(innerStartPosition)), (float) (innerSpread * Math.cos(innerStartPosition)), unit, paint);
            innerStartPosition += 0.8975979010256552;
            canvas.drawCircle((float) (outerSpread * Math.sin(outerStartPosition)), (float) (outerSpread * Math.cos(outerStartPosition)), unit, paint);
            outerStartPosition += 0.8975979010256552;
        }

        // Overrides the 2 × baseRadius set by the listener. The heart regrows from baseRadius/3,
        // and drawSparks continues from this value.
        currentRadius = (int) (baseRadius / 3 + sparkOffset * 4);
        drawIcon(canvas, currentRadius, inactiveColor);
    }

    /**
     * Stage 2: a stroked circle whose stroke, 2 × baseRadius × fraction, is centred on the radius,
     * so it thins as the listener lowers fraction.
     */
    public final void drawRing(Canvas canvas, int radius, int color, float fraction) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(baseRadius * 2 * fraction);
        RectF oval = new RectF(-radius, -radius, radius, radius);
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    /**
     * Stage 1: a solid disc in the current tint.
     */
    public final void drawFilledCircle(Canvas canvas, int radius, int color) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, radius, paint);
    }

    public ValueAnimator mainAnimator;

    /**
     * Clears the per-run offsets, then starts the 0–1200 driver. The animator and its listener are
     * created once, so a duration changed after the first run is not applied.
     */
    public final void startMainAnimator() {
        // Must run before start so that drawBurst and drawSparks begin from zero offsets.
        resetAnimationValues();
        if (mainAnimator == null) {
            mainAnimator = ValueAnimator.ofInt(0, 1200);
            mainAnimator.setDuration(duration);
            mainAnimator.setInterpolator(new LinearInterpolator());
        }

        if (updateListener == null) {
            updateListener = new LikeUpdateListener();
            // Kept inside the null check so the listener is not added twice across runs.
            mainAnimator.addUpdateListener(updateListener);
        }
        mainAnimator.start();
    }

    public final void cancelMainAnimator() {
        if (isMainRunning()) {
            mainAnimator.cancel();
        }
    }

    public final boolean isMainRunning() {
        return mainAnimator != null && mainAnimator.isRunning();
    }

    public ObjectAnimator scaleAnimator;

    /**
     * A 60 ms pulse to 0.8 and back on both axes; created once and restarted on each call.
     */
    public final void startScaleAnimator() {
        if (scaleAnimator == null) {
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f)
            ).setDuration(60);
            scaleAnimator.setInterpolator(new OvershootInterpolator());
        }
        scaleAnimator.start();
    }

    /**
     * Returns to the idle heart at full size in activeColor.
     */
    public final void resetState() {
        currentColor = activeColor;
        currentRadius = (int) baseRadius;
        stage = 0;
        invalidate();
    }

    /**
     * Zeroes the values that drawBurst and drawSparks accumulate across frames.
     */
    public final void resetAnimationValues() {
        shrinkFraction = 0;
        currentRadius = 0;
        expansionDone = false;
        innerSpread = 0;
        outerSpread = 0;
        innerDrift = 0;
        sparkOffset = 0;
    }

    /**
     * Does nothing for null. Listeners are removed before cancel, so no AnimatorListener receives
     * the cancel.
     */
    public final void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Maps each animator value from 0 to 1200 to a stage. Thresholds are in animator units, so
     * with the default 2000 ms duration, 100 units last about 167 ms.
     */
    private class LikeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Shadows the duration field, hence the qualified TwitterLikeView.this.duration below.
            int duration = (Integer) animator.getAnimatedValue();
            int dur = 0;
            int end = 0;
            float interpolatedFraction = 0F;
            // Value 0 only starts the tint animator and draws nothing. The guard stops a second
            // tint animator from starting while one is still running.
            if (duration == dur) { // 缩小
                if (colorAnimator == null || !colorAnimator.isRunning()) {
                    colorAnimator = createColorAnimatorOf(activeColor, 0xfff74769, 0xffde7bcc);
                    // 28/120 of the total, the same share as 280 of the 1200 units, so the tint
                    // ends with stage 1 and later stages keep the last colour read. With 2000 ms,
                    // integer arithmetic gives 466 ms.
                    colorAnimator.setDuration(28 * TwitterLikeView.this.duration / 120);
                    colorAnimator.setInterpolator(new LinearInterpolator());
                    colorAnimator.start();
                }
            }
            // 缩小
            else if (duration <= (end = 100)) {
                dur = end;
                end = 100;
                // Stage 0: the fraction goes from 0 to 1 over values 0–100, so the heart shrinks
                // from baseRadius to 0 and is half size at 50.
                interpolatedFraction = computeFraction(0, end, duration);
                currentRadius = (int) (baseRadius - interpolatedFraction * baseRadius);

                if (colorAnimator != null && colorAnimator.isRunning()) {
                    currentColor = (int) colorAnimator.getAnimatedValue();
                }
                stage = 0;
                invalidate();
            }
            // 展开颜色扩散
            else if (duration <= (end = 280)) {
                dur = 100;
                end = 340;
                // The fraction spans 100–340 although this branch stops at 280, so the disc
                // reaches 1.5 × baseRadius here and the next stage carries it to 2 ×. At 190 the
                // fraction is 0.375 and the radius 0.75 × baseRadius.
                interpolatedFraction = computeFraction(dur, end, duration);
                currentRadius = (int) (interpolatedFraction * 2 * baseRadius);

                if (colorAnimator != null && colorAnimator.isRunning()) {
                    currentColor = (int) colorAnimator.getAnimatedValue();
                }

                stage = 1;
                invalidate();
            }
            // 缩小，外圈扇形扩散
            else if (duration <= (end = 340)) {
                dur = 100;
                end = 340;
                interpolatedFraction = computeFraction(dur, end, duration);
                // Over 280–340 the fraction runs from 0.75 to 1, so shrinkFraction falls from 0.45
                // to 0.2. At 300 the fraction is 0.833, giving 0.367.
                shrinkFraction = 1 - interpolatedFraction + 0.2f;
                shrinkFraction = (shrinkFraction > 1) ? 1 : shrinkFraction;
                currentRadius = (int) (baseRadius * 2 * interpolatedFraction);

                if (colorAnimator != null && colorAnimator.isRunning()) {
                    currentColor = (int) colorAnimator.getAnimatedValue();
                }
                stage = 2;
                invalidate();
            }
            // 缩小消失扩散效果
            else if (duration <= (end = 480)) {
                dur = 340;
                end = 480;
                // A fresh 0–1 fraction over 340–480; drawBurst then rewrites shrinkFraction and
                // currentRadius while drawing.
                interpolatedFraction = computeFraction(dur, end, duration);
                shrinkFraction = interpolatedFraction;
                currentRadius = (int) (baseRadius * 2);
                stage = 3;
                invalidate();
            }
            // 扩散
            else if (duration <= (end = 1200)) {
                dur = 480;
                end = 1200;
                // The fraction over 480–1200 fades the sparks; at 840 it is 0.5.
                interpolatedFraction = computeFraction(dur, end, duration);
                shrinkFraction = interpolatedFraction;
                stage = 4;
                invalidate();
                // At the final value the driver is cancelled. If the view was unchecked during the
                // run, the reset that applyChecked put off happens here.
                if (duration == end) {
                    mainAnimator.cancel();
                    if (!readChecked(TwitterLikeView.this)) {
                        resetState();
                    }
                }
            }
        }
    }

    /**
     * Static helpers that reach the view's fields through a view reference; the setters return the
     * value they assign.
     */
    public static boolean readChecked(TwitterLikeView view) {
        return view.checked;
    }

    public static ValueAnimator getColorAnimator(TwitterLikeView view) {
        return view.colorAnimator;
    }

    public static int setCurrentColor(TwitterLikeView view, int value) {
        return view.currentColor = value;
    }

    public static int setCurrentRadius(TwitterLikeView view, int value) {
        return view.currentRadius = value;
    }

    public static int setStage(TwitterLikeView view, int value) {
        return view.stage = value;
    }

    public static ValueAnimator getMainAnimator(TwitterLikeView view) {
        return view.mainAnimator;
    }

    /**
     * Linear position of value between start and end, not clamped: 190 between 100 and 340 gives
     * 0.375. Equal bounds divide by zero in float arithmetic, giving infinity or NaN rather than
     * throwing.
     */
    public final float computeFraction(float start, float end, float value) {
        return (value - start) / (end - start);
    }

    public static float computeFraction(TwitterLikeView view, float start, float end, float value) {
        return view.computeFraction(start, end, value);
    }

    public static float setShrinkFraction(TwitterLikeView view, float value) {
        return view.shrinkFraction = value;
    }

    public static int getActiveColor(TwitterLikeView view) {
        return view.activeColor;
    }

    public static int getDuration(TwitterLikeView view) {
        return view.duration;
    }

    public static float getBaseRadius(TwitterLikeView view) {
        return view.baseRadius;
    }

    public static ValueAnimator setColorAnimator(TwitterLikeView view, ValueAnimator value) {
        return view.colorAnimator = value;
    }

    /**
     * ArgbEvaluator blends each colour channel separately, so the tint moves smoothly between the
     * given colours.
     */
    public final ValueAnimator createColorAnimatorOf(int... values) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(values);
        valueAnimator.setEvaluator(ArgbEvaluator.getInstance());
        return valueAnimator;
    }

    public static ValueAnimator createColorAnimatorOf(TwitterLikeView view, int[] values) {
        ValueAnimator valueAnimator = view.createColorAnimatorOf(values);
        return valueAnimator;
    }

    public static void callResetState(TwitterLikeView view) {
        view.resetState();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops all three animators so none keeps running after the view is detached.
        cancelAnimator(mainAnimator);
        cancelAnimator(colorAnimator);
        cancelAnimator(scaleAnimator);
    }

    @Override
    public void setChecked(boolean checked) {
        applyChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        applyChecked(!checked);
    }

    public void setCheckedWithoutAnimator(boolean checked) {
        applyCheckedImmediate(checked);
    }

    /**
     * Checking always restarts the full burst. Unchecking while a run is in progress changes only
     * the flag, and the listener resets the heart when the run ends. Otherwise the heart resets at
     * once with a scale pulse.
     */
    public final void applyChecked(boolean target) {
        this.checked = target;

        // 点击动画
        if (checked) {
            // 取消正在运行的动画并重新开始
            cancelMainAnimator();
            startMainAnimator();
        }
        // 非点击状态:未动画状态
        else {
            if (!isMainRunning()) {
                resetState();
                startScaleAnimator();
            }
        }
    }

    /**
     * Jumps straight to the resting look: the full-size heart in inactiveColor when checked, or
     * the idle heart when unchecked.
     */
    public final void applyCheckedImmediate(boolean target) {
        this.checked = target;

        // Cancelling first keeps the listener from overwriting the state set below.
        cancelMainAnimator();

        if (checked) {
            currentColor = inactiveColor;
            currentRadius = (int) baseRadius;
            stage = 0;
            invalidate();
        } else {
            resetState();
        }
    }
}
