/*
 * Runnable that toggles the SwitchButton when run, unless the user is dragging it at that moment.
 */
package app.ui.widget;

import com.zalnotia.meeu.common.view.SwitchButton;

public class SwitchToggleTask implements Runnable {
	public final SwitchButton switchButton;

	public SwitchToggleTask(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void run() {
		if (!SwitchButton.isDragging(this.switchButton)) {
			SwitchButton.toggle(this.switchButton);
		}
	}
}
