/*
 * Click handler that always calls LanguageUtil.hideKeyboard, then finishes the context's activity
 * when asked to, and tracks the click.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.util.LanguageUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class CloseActivityClickListener implements View.OnClickListener {
	public final Context context;
	public final boolean finishActivity;

	public CloseActivityClickListener(Context context, boolean finishActivity) {this.context = context;
		this.finishActivity = finishActivity;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		LanguageUtil.hideKeyboard(context);
		// Needs both the flag and an Activity context; any other context, such as an application
		// context, is left alone.
		if (finishActivity && context instanceof
				Activity) {
			((Activity) context).finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
