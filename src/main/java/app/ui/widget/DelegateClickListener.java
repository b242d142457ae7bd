/*
 * Forwards clicks to the wrapped listener, doing nothing else when it is null, and always reports
 * the click to analytics tracking.
 */
package app.ui.widget;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class DelegateClickListener implements View.OnClickListener {
	public final View.OnClickListener listener;

	public DelegateClickListener(View.OnClickListener listener) {this.listener = listener;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
