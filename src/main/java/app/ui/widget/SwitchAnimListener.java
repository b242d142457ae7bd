/*
 * Advances a SwitchButton's animate state when an animator ends; start, cancel and repeat are
 * ignored.
 */
package app.ui.widget;

import android.animation.Animator;

import app.util.Logger;

import com.zalnotia.meeu.common.view.SwitchButton;

public class SwitchAnimListener implements Animator.AnimatorListener {
	public final SwitchButton switchButton;

	public SwitchAnimListener(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override    //动画开始
	public void onAnimationStart(Animator animation) {
	}

	@Override  //动画结束
	public void onAnimationEnd(Animator animation) {
		// States 0 and 2 cause no change. State 1 moves to 2 with alpha 0 and thumbOffset at
		// thumbTravel; 3 returns to 0; 4 and 5 return to 0 and notify checked-change listeners.
		switch (SwitchButton.getAnimateState(this.switchButton)) {
			// 进入状态 2：透明度为0，偏移为最大
			case 1:
				SwitchButton.setAnimateState(this.switchButton, 2);
				SwitchButton.getCurrentState(this.switchButton).alpha = 0;
				SwitchButton.getCurrentState(this.switchButton)
				            .thumbOffset = SwitchButton.getThumbTravel(this.switchButton);
				// postInvalidate redraws with the new state and may be called off the UI thread.
				this.switchButton.postInvalidate();
				break;
			case 3:
				SwitchButton.setAnimateState(this.switchButton, 0);
				this.switchButton.postInvalidate();
				break;
			case 4:
				SwitchButton.setAnimateState(this.switchButton, 0);
				this.switchButton.postInvalidate();
				Logger.log("Animator ANIMATE_STATE_PENDING_SETTLE");
				SwitchButton.notifyCheckedChanged(this.switchButton);
				break;
			//切换状态：翻转选中状态，状态回到 0
			case 5:
				// The checked flag is flipped before the notify below, so listeners read the new
				// value.
				SwitchButton.setChecked(this.switchButton, !SwitchButton.isChecked(this.switchButton));
				SwitchButton.setAnimateState(this.switchButton, 0);
				this.switchButton.postInvalidate();
				Logger.log("Animator ANIMATE_STATE_SWITCH");
				SwitchButton.notifyCheckedChanged(this.switchButton);
				break;
		}
	}

	@Override //动画取消
	public void onAnimationCancel(Animator animation) {
	}

	@Override //动画重复
	public void onAnimationRepeat(Animator animation) {
	}
}
