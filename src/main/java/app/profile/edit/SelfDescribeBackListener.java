/*
 * Finishes the self-describe screen when its back view is clicked, then reports the click to
 * Sensors Data auto-tracking.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelfDescribeBackListener implements View.OnClickListener {

    public final SelfDescribeActivity activity;

    public SelfDescribeBackListener(SelfDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // finish() only schedules the close, so the click is still recorded after it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
