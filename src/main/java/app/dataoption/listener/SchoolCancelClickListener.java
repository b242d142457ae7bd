/*
 * The cancel button on the school selection screen. It records the school event with false, then
 * closes the activity without saving anything.
 */
package app.dataoption.listener;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;

public class SchoolCancelClickListener implements View.OnClickListener {
    public final SchoolSelectActivity activity;

    public SchoolCancelClickListener(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The confirm listener records the same event with true. This call uses false.
        AnalyticsTracker.trackSchoolMsg(false);
        activity.finish();
        // Click tracking runs after finish has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
