/*
 * Runnable that, when run, calls applyStatusBarMargin on the AppTitleView given at construction.
 */
package app.ui.widget;

import com.zalnotia.meeu.common.view.AppTitleView;

public class AppTitleHideTask implements Runnable {
	public final AppTitleView view;

	public AppTitleHideTask(AppTitleView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.applyStatusBarMargin();
	}
}
