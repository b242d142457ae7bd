/*
 * Click handler that cancels the given RelationPickerDialog. That dialog's cancel override records
 * analytics and finishes the host activity; the click is then reported to the Sensors auto-track
 * helper.
 */
package app.dating.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener implements View.OnClickListener {

    public final RelationPickerDialog dialog;

    public CancelClickListener(RelationPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
