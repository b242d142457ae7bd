package app.mainframe.callback;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click on the distance label in the home header. Location permission is asked first (request
 * code 2); LocationPermissionObserver then opens the distance popup.
 */
public class OptionTwoClickListener implements View.OnClickListener {
    public final DistanceFilterFragment fragment;

    public OptionTwoClickListener(DistanceFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        DistanceFilterFragment.callRequestLocationPermission(fragment, LocationPermissionObserver.REQUEST_SHOW_POPUP);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
