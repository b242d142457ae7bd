/*
 * Closes the certification screen when the bound view is clicked, then reports the click to the
 * analytics helper.
 */
package app.belsaza;

import android.view.View;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Closes the upload page.
 */
public class CloseClickListener implements View.OnClickListener {
    public final RPBelsaZaPicActivity activity;

    public CloseClickListener(RPBelsaZaPicActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish() only schedules the close, so the tracking call after it still runs.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
