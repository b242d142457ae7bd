/*
 * Closes the enter-check activity when its close view is tapped.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EnterCheckCloseClickListener implements View.OnClickListener {

    public final UserHomePageEnterCheckActivity activity;

    public EnterCheckCloseClickListener(UserHomePageEnterCheckActivity activity) {
        this.activity = activity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        activity.finish();
        // Reports the tap to the analytics auto-tracker; this runs after finish() is requested,
        // which does not destroy the activity right away.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
