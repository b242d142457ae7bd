/*
 * Delayed step after the result text appears: it notifies the ResultAnimView's listener, if set,
 * then hides the view, printing any exception that hiding throws.
 */
package app.ui.widget;

import android.view.View;

import com.zalnotia.meeu.common.view.ResultAnimView;

public class ResultHideTask implements Runnable {
	public final ResultAnimStarter view;

	public ResultHideTask(ResultAnimStarter starter) {
		this.view = starter;
	}

	@Override
	public void run() {
		if (view.view.listener != null) {
			view.view.listener.onResultShown();
		}
		try {
			this.view.view.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
