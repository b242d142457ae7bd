package app.mainframe.callback;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click on the menu button in the home header: opens the partner requirements that filter the
 * match list.
 */
public class OptionThreeClickListener implements View.OnClickListener {
    public final DistanceFilterFragment fragment;

    public OptionThreeClickListener(DistanceFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        DistanceFilterFragment.callRefreshMatchList(fragment);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
