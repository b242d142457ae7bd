/*
 * The confirm button on the school selection screen. It records the school event with true, then
 * asks the activity to save the chosen school.
 */
package app.dataoption.listener;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class SchoolConfirmClickListener implements View.OnClickListener {
    public final SchoolSelectActivity activity;

    public SchoolConfirmClickListener(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The event is recorded before saving, so it is logged even if saveSchool does not finish.
        AnalyticsTracker.trackSchoolMsg(true);
        activity.saveSchool();
        // Click tracking runs after the save call returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
