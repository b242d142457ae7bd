/*
 * On each frame, interpolates a SwitchButton's current state from the animator's float value,
 * choosing what to change by its animate state, then asks for a redraw; states other than 1, 3, 4
 * and 5 only trigger the redraw.
 */
package app.ui.widget;

import android.animation.ValueAnimator;

import com.zalnotia.meeu.common.view.SwitchButton;

/**
 * 动画更新
 */
public class SwitchAnimUpdateListener implements ValueAnimator
		.AnimatorUpdateListener {
	public final SwitchButton switchButton;

	public SwitchAnimUpdateListener(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, or this cast throws.
		float value = (Float) animation.getAnimatedValue();

		switch (SwitchButton.getAnimateState(this.switchButton)) {
			case 5:
				//透明度、color、translateX改变
				SwitchButton.getCurrentState(this.switchButton)
				            .x = SwitchButton.getStartState(this.switchButton)
				                             .x + (SwitchButton.getEndState(this.switchButton)
				                                               .x -
						SwitchButton.getStartState(this.switchButton).x) * value;
				// Progress is taken from x against startX and endX, not the start and end states;
				// e.g. startX 10, endX 50 and x 30 give 0.5. endX must differ from startX, or the
				// float division yields NaN or infinity.
				float fraction = (SwitchButton.getCurrentState(this.switchButton)
				                              .x - SwitchButton.getStartX(this.switchButton)) /
						(SwitchButton.getEndX(this.switchButton)
						             - SwitchButton.getStartX(this.switchButton));
				// Color follows the same fraction from fromColor to toColor, keeping color, offset
				// and alpha in step with x.
				SwitchButton.getCurrentState(this.switchButton).color = (Integer) SwitchButton
						.getArgbEvaluator(this.switchButton)
						.evaluate(fraction, SwitchButton.getFromColor(this.switchButton),
								SwitchButton.getToColor(this.switchButton));
				SwitchButton.getCurrentState(this.switchButton)
				            .thumbOffset = SwitchButton.getThumbTravel(this.switchButton)
						* fraction;
				// Alpha goes from 0 to maxAlpha by that same fraction through the ARGB evaluator,
				// cast to int.
				SwitchButton.getCurrentState(this.switchButton).alpha = (int) SwitchButton.getArgbEvaluator
						(this.switchButton)
						.evaluate(fraction, 0, SwitchButton.getMaxAlpha(this.switchButton));
				break;
			//透明度、偏移、color 从起始状态过渡到结束状态
			case 1:
			case 3:
			case 4:
				SwitchButton.getCurrentState(this.switchButton).alpha = (int) SwitchButton.getArgbEvaluator
						(this.switchButton)
						.evaluate(value, SwitchButton.getStartState(this.switchButton).alpha,
								SwitchButton.getEndState(this.switchButton).alpha);
				// With start offset 0, end offset 40 and value 0.25, thumbOffset becomes 10.
				SwitchButton.getCurrentState(this.switchButton)
				            .thumbOffset = SwitchButton.getStartState(this.switchButton)
						.thumbOffset
						+ (SwitchButton.getEndState(this.switchButton)
						               .thumbOffset - SwitchButton.getStartState(this.switchButton)
						                                         .thumbOffset) * value;

				// 状态 1 时不移动 x
				if (SwitchButton.getAnimateState(this.switchButton) != 1) {
					SwitchButton.getCurrentState(this.switchButton).x = SwitchButton.getStartState(this.switchButton).x + (SwitchButton.getEndState(this.switchButton).x - SwitchButton.getStartState(this.switchButton).x) * value;
				}
				SwitchButton.getCurrentState(this.switchButton).color = (Integer) SwitchButton
						.getArgbEvaluator(this.switchButton)
						.evaluate(value, SwitchButton.getStartState(this.switchButton).color,
								SwitchButton.getEndState(this.switchButton).color);
				break;
		}

		// Redraws through postInvalidate, which may be called from a non-UI thread.
		this.switchButton.postInvalidate();
	}
}
