/*
 * Submits the chosen area as the permanent location when requestCode is 4097, or as the hometown
 * otherwise. It then reports the submit to analytics with true.
 */
package app.dataoption.listener;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocationModeClickListener implements View.OnClickListener {

    public final SelectLocationActivity activity;

    public LocationModeClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // LocationBackClickListener uses the same requestCode test to choose the matching event,
        // reported with false.
        if (activity.requestCode == 4097) {
            activity.submitPermanent();
            AnalyticsTracker.trackNearbyMsg(true);
        } else {
            activity.submitHometown();
            AnalyticsTracker.trackHometownMsg(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
