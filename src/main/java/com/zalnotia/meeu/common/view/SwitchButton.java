package com.zalnotia.meeu.common.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.widget.SwitchAnimListener;
import app.ui.widget.SwitchAnimUpdateListener;
import app.ui.widget.SwitchToggleTask;

/**
 * Toggle switch: a rounded track with a round thumb. A tap toggles it with an animation, the thumb
 * can also be dragged to either side. Listeners hear of every change of the checked state, after
 * the animation that shows it has ended.
 *
 * <p>Animate states: 0 none, 1 pending drag (pressed, the track takes its dragging look), 2
 * dragging, 3 pending reset (released on the same side), 4 pending settle (released on the other
 * side, the checked flag is already flipped), 5 switch (toggle; the flag flips when it ends). The
 * animation itself is driven by {@link SwitchAnimUpdateListener} and {@link SwitchAnimListener}.
 */
public class SwitchButton extends View {

	public static final int ANIMATE_STATE_NONE = 0;
	public static final int ANIMATE_STATE_PENDING_DRAG = 1;
	public static final int ANIMATE_STATE_DRAGING = 2;
	public static final int ANIMATE_STATE_PENDING_RESET = 3;
	public static final int ANIMATE_STATE_PENDING_SETTLE = 4;
	public static final int ANIMATE_STATE_SWITCH = 5;

	/** Delay before a press turns into a drag, and the longest press that still counts as a tap. */
	private static final int PENDING_DRAG_DELAY = 100;
	private static final int TAP_TIMEOUT = 300;

	/**
	 * What is drawn: thumb centre {@code x}, track colour {@code color}, alpha of the "on" mark
	 * {@code alpha}, and {@code thumbOffset}, how far the white "off" surface has shrunk (0 shows
	 * it whole, the thumb travel hides it).
	 */
	public static class ViewState {
		public float x;
		public int color;
		public int alpha;
		public float thumbOffset;

		void copy(ViewState source) {
			x = source.x;
			color = source.color;
			alpha = source.alpha;
			thumbOffset = source.thumbOffset;
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton view, boolean isChecked);
	}

	private final ViewState currentState = new ViewState();
	private final ViewState startState = new ViewState();
	private final ViewState endState = new ViewState();
	private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private ValueAnimator animator;

	/** Track colour when off (it shows as the border) and when on. */
	private int fromColor = 0xFFDDDDDD;
	private int toColor = 0xFF51D367;
	private int offSurfaceColor = Color.WHITE;
	private int thumbColor = Color.WHITE;
	private int maxAlpha = 255;

	private float borderWidth;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float centerY;
	private float trackRadius;
	private float thumbRadius;
	private float startX;
	private float endX;
	private float thumbTravel;
	private boolean laidOut;

	private boolean checked;
	private int animateState = ANIMATE_STATE_NONE;
	private boolean touchingDown;
	private long touchDownTime;
	private OnCheckedChangeListener onCheckedChangeListener;

	private final Runnable pendingDragTask = new Runnable() {
		@Override
		public void run() {
			if (touchingDown && animateState == ANIMATE_STATE_NONE) {
				startPendingDrag();
			}
		}
	};

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		borderWidth = dp(1);
		checked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(300);
		animator.addUpdateListener(new SwitchAnimUpdateListener(this));
		animator.addListener(new SwitchAnimListener(this));
		setClickable(true);
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) dp(52) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) dp(32) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		left = getPaddingLeft();
		top = getPaddingTop();
		right = w - getPaddingRight();
		bottom = h - getPaddingBottom();
		float height = Math.max(0f, bottom - top);
		centerY = (top + bottom) / 2f;
		trackRadius = height / 2f;
		thumbRadius = Math.max(0f, trackRadius - borderWidth);
		startX = left + trackRadius;
		endX = Math.max(startX, right - trackRadius);
		thumbTravel = trackRadius;
		laidOut = w > 0 && h > 0;
		if (animator.isRunning()) {
			animator.end();
		}
		animateState = ANIMATE_STATE_NONE;
		applyState(currentState, checked);
	}

	/** Fills {@code state} with what the switch shows when it rests on or off. */
	private void applyState(ViewState state, boolean on) {
		if (on) {
			state.x = endX;
			state.color = toColor;
			state.alpha = maxAlpha;
			state.thumbOffset = thumbTravel;
		} else {
			state.x = startX;
			state.color = fromColor;
			state.alpha = 0;
			state.thumbOffset = 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!laidOut) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);

		// Track in its current colour; while off only its rim shows around the white surface.
		paint.setColor(currentState.color);
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, trackRadius, trackRadius, paint);

		// The white "off" surface shrinks to nothing as the switch turns on.
		float scale = thumbTravel <= 0 ? 0f : 1f - currentState.thumbOffset / thumbTravel;
		if (scale > 0f) {
			float halfW = (right - left - 2 * borderWidth) / 2f * scale;
			float halfH = (bottom - top - 2 * borderWidth) / 2f * scale;
			float cx = (left + right) / 2f;
			paint.setColor(offSurfaceColor);
			rect.set(cx - halfW, centerY - halfH, cx + halfW, centerY + halfH);
			float radius = Math.min(halfW, halfH);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}

		// The "on" mark: a short bar left of the thumb.
		if (currentState.alpha > 0) {
			paint.setColor(Color.WHITE);
			paint.setAlpha(Math.min(255, currentState.alpha));
			float markX = left + trackRadius * 0.9f;
			float markH = trackRadius * 0.4f;
			float markW = Math.max(1f, borderWidth * 1.5f);
			rect.set(markX - markW, centerY - markH, markX + markW, centerY + markH);
			canvas.drawRoundRect(rect, markW, markW, paint);
			paint.setAlpha(255);
		}

		// Thumb with a thin rim.
		paint.setColor(0x22000000);
		canvas.drawCircle(currentState.x, centerY, thumbRadius, paint);
		paint.setColor(thumbColor);
		canvas.drawCircle(currentState.x, centerY, Math.max(0f, thumbRadius - borderWidth / 2f), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchingDown = true;
				touchDownTime = System.currentTimeMillis();
				removeCallbacks(pendingDragTask);
				postDelayed(pendingDragTask, PENDING_DRAG_DELAY);
				break;
			case MotionEvent.ACTION_MOVE:
				if (animateState == ANIMATE_STATE_DRAGING) {
					float fraction = dragFraction(event.getX());
					currentState.x = startX + (endX - startX) * fraction;
					currentState.color = (Integer) argbEvaluator.evaluate(fraction, fromColor, toColor);
					postInvalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				touchingDown = false;
				removeCallbacks(pendingDragTask);
				if (System.currentTimeMillis() - touchDownTime <= TAP_TIMEOUT && animateState != ANIMATE_STATE_DRAGING) {
					if (animateState == ANIMATE_STATE_PENDING_DRAG) {
						finishAnimation();
						startReset();
					}
					performClick();
				} else {
					if (animateState == ANIMATE_STATE_PENDING_DRAG) {
						finishAnimation();
					}
					if (animateState == ANIMATE_STATE_DRAGING) {
						boolean newChecked = event.getX() > getWidth() / 2f;
						if (newChecked == checked) {
							startReset();
						} else {
							checked = newChecked;
							startAnimation(ANIMATE_STATE_PENDING_SETTLE, checked);
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				touchingDown = false;
				removeCallbacks(pendingDragTask);
				if (animateState == ANIMATE_STATE_PENDING_DRAG) {
					finishAnimation();
				}
				if (animateState == ANIMATE_STATE_DRAGING) {
					startReset();
				}
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		post(new SwitchToggleTask(this));
		return handled;
	}

	private float dragFraction(float eventX) {
		if (endX <= startX) {
			return checked ? 1f : 0f;
		}
		float x = Math.max(startX, Math.min(endX, eventX));
		return (x - startX) / (endX - startX);
	}

	/** Runs a running animation to its end, so its state change is not lost. */
	private void finishAnimation() {
		if (animator.isRunning()) {
			animator.end();
		}
	}

	private void startPendingDrag() {
		finishAnimation();
		startState.copy(currentState);
		endState.copy(currentState);
		endState.alpha = 0;
		endState.thumbOffset = thumbTravel;
		animateState = ANIMATE_STATE_PENDING_DRAG;
		animator.start();
	}

	private void startReset() {
		startAnimation(ANIMATE_STATE_PENDING_RESET, checked);
	}

	private void startAnimation(int state, boolean targetChecked) {
		finishAnimation();
		startState.copy(currentState);
		applyState(endState, targetChecked);
		animateState = state;
		animator.start();
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Turns the switch on or off. A switch on screen shows the change with an animation; listeners
	 * hear of it when it ends.
	 */
	public void setChecked(boolean checked) {
		boolean target = animator.isRunning() && animateState == ANIMATE_STATE_SWITCH ? !this.checked : this.checked;
		if (checked == target) {
			postInvalidate();
			return;
		}
		toggle();
	}

	/** Flips the switch, animated when it is laid out. */
	public void toggle() {
		finishAnimation();
		if (!laidOut || !isShown()) {
			checked = !checked;
			animateState = ANIMATE_STATE_NONE;
			applyState(currentState, checked);
			postInvalidate();
			notifyCheckedChanged();
			return;
		}
		startAnimation(ANIMATE_STATE_SWITCH, !checked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	private void notifyCheckedChanged() {
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checked);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(pendingDragTask);
		finishAnimation();
		super.onDetachedFromWindow();
	}

	// Access for the animation helpers in app.ui.widget.

	public static int getAnimateState(SwitchButton view) {
		return view.animateState;
	}

	public static void setAnimateState(SwitchButton view, int state) {
		view.animateState = state;
	}

	public static ViewState getCurrentState(SwitchButton view) {
		return view.currentState;
	}

	public static ViewState getStartState(SwitchButton view) {
		return view.startState;
	}

	public static ViewState getEndState(SwitchButton view) {
		return view.endState;
	}

	public static float getStartX(SwitchButton view) {
		return view.startX;
	}

	public static float getEndX(SwitchButton view) {
		return view.endX;
	}

	public static int getFromColor(SwitchButton view) {
		return view.fromColor;
	}

	public static int getToColor(SwitchButton view) {
		return view.toColor;
	}

	public static int getMaxAlpha(SwitchButton view) {
		return view.maxAlpha;
	}

	public static float getThumbTravel(SwitchButton view) {
		return view.thumbTravel;
	}

	public static ArgbEvaluator getArgbEvaluator(SwitchButton view) {
		return view.argbEvaluator;
	}

	public static boolean isChecked(SwitchButton view) {
		return view.checked;
	}

	public static void setChecked(SwitchButton view, boolean checked) {
		view.checked = checked;
	}

	public static boolean isDragging(SwitchButton view) {
		return view.animateState == ANIMATE_STATE_DRAGING;
	}

	public static void toggle(SwitchButton view) {
		view.toggle();
	}

	public static void notifyCheckedChanged(SwitchButton view) {
		view.notifyCheckedChanged();
	}
}
