/*
 * Confirm action of the retry dialog opened by LocationConfirmClickListener. It asks the location
 * screen to request location permission again.
 */
package app.dataoption.listener;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocationRetryClickListener implements View.OnClickListener {
    public final LocationConfirmClickListener owner;

    public LocationRetryClickListener(LocationConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reaches the activity through the owning listener rather than holding it directly.
        owner.activity.requestLocationPermission();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
