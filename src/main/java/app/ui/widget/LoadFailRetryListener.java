/*
 * Click handler for a CommonLoadFailView: it looks up the view's retry listener on each click,
 * invokes onRetry when one is set, then tracks the click.
 */
package app.ui.widget;

import android.view.View;

import com.zalnotia.meeu.common.view.CommonLoadFailView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadFailRetryListener implements View.OnClickListener {
	public final CommonLoadFailView view;

	public LoadFailRetryListener(CommonLoadFailView view) {
		this.view = view;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The listener is read at click time, so one set after construction is still used.
		if (CommonLoadFailView.getRetryListener(this.view) != null) {
			CommonLoadFailView.getRetryListener(this.view).onRetry();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
