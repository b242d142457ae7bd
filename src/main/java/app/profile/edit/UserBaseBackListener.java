/*
 * Finishes the user base edit screen when its back view is clicked, then reports the click to
 * Sensors Data auto-tracking.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserBaseBackListener implements View.OnClickListener {

    public final UserBaseEditActivity activity;

    public UserBaseBackListener(UserBaseEditActivity activity) {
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
