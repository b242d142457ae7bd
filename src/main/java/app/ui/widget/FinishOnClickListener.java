/*
 * Click handler that finishes the context's activity when the flag is set, without the keyboard
 * call CloseActivityClickListener makes, and always tracks the click.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class FinishOnClickListener implements View.OnClickListener {
	public final boolean finishActivity;
	public final Context context;

	public FinishOnClickListener(boolean finishActivity, Context context) {
		this.finishActivity = finishActivity;
		this.context = context;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// A false flag or a non-Activity context means the click is only tracked.
		if (finishActivity && context instanceof
				Activity) {
			((Activity) context).finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
