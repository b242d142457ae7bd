/*
 * Click handler that closes the secret card edit screen by finishing its activity, then reports
 * the click to the Sensors Data auto tracker.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseSecretCardClickListener implements View.OnClickListener {
    public final SecretCardEditActivity activity;

    public CloseSecretCardClickListener(SecretCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
