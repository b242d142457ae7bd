/*
 * Handles the back button on the location screen. It records a "not submitted" event, the nearby
 * event when requestCode is 4097 and the hometown event otherwise, then goes back.
 */
package app.dataoption.listener;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocationBackClickListener implements View.OnClickListener {

    public final SelectLocationActivity activity;

    public LocationBackClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Matches LocationModeClickListener, which reports true for the same two events when the
        // user submits.
        if (activity.requestCode == 4097) {
            AnalyticsTracker.trackNearbyMsg(false);
        } else {
            AnalyticsTracker.trackHometownMsg(false);
        }
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
