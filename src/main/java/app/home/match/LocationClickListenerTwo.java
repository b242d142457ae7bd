/*
 * Behaves the same as LocationClickListener. A tap starts the location picker from the fragment's
 * activity with 260, 4097 and an empty string, and then hands the view to the auto-track helper.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocationClickListenerTwo implements View.OnClickListener {
    public final MatchV5Fragment fragment;

    public LocationClickListenerTwo(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SelectLocationActivity.start(fragment.activity, 260, 4097, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
