/*
 * Tapping the view starts the location picker from the fragment's activity, passing 260, 4097 and
 * an empty string unchanged. The click is reported to the auto-track helper after the picker is
 * started.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocationClickListener implements View.OnClickListener {
    public final MatchV5Fragment fragment;

    public LocationClickListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SelectLocationActivity.start(fragment.activity, 260, 4097, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
