/*
 * When the success animation ends, shows the ResultAnimView's text, stores a new ResultHideTask in
 * hideTask and posts it to run after finishDelayMillis.
 */
package app.ui.widget;

import android.view.View;

import com.zalnotia.meeu.common.view.ResultAnimView;

public class ResultAnimStarter implements ResultAnimView
		.SuccessAnimListener {
	public final ResultAnimView view;

	public ResultAnimStarter(ResultAnimView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd() {
		this.view.textView.setVisibility(View.VISIBLE);
		this.view.hideTask = new ResultHideTask(this);
		this.view.postDelayed(this.view.hideTask, this.view.finishDelayMillis);
	}
}
