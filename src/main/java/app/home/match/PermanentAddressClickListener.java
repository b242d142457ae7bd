/*
 * Click handler that asks the fragment to save the permanent location, then reports the click to
 * the Sensors Data analytics helper.
 */
package app.home.match;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermanentAddressClickListener implements View.OnClickListener {

    public final MatchV5Fragment panel;

    public PermanentAddressClickListener(MatchV5Fragment panel){
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        panel.saveUserPermanentLocation();
        // Runs only after the save call returns.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
