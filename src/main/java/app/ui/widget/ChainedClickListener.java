/*
 * Click handler that forwards to a wrapped listener or, when there is none, calls
 * LanguageUtil.hideKeyboard with the stored context; every click is then passed to analytics
 * tracking.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;

import app.util.LanguageUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ChainedClickListener implements View.OnClickListener {
	public final View.OnClickListener listener;
	public final Context context;

	public ChainedClickListener(View.OnClickListener listener, Context
			context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The keyboard call is only a fallback; a given listener replaces it.
		if (listener != null) {
			listener.onClick(v);
		} else {
			LanguageUtil.hideKeyboard(context);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
