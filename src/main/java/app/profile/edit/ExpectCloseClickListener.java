/*
 * Closes ExpectActivity when its close control is clicked and records the click with the
 * SensorsData tracker.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.ExpectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpectCloseClickListener implements View.OnClickListener {

    public final ExpectActivity activity;

    public ExpectCloseClickListener(ExpectActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // finish() only schedules the close, so this tracking call still runs afterwards.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
