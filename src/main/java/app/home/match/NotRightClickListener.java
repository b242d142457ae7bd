/*
 * On a tap in the popup's area, notifies the popup's listener if one is set, then sends the
 * not-right request for the popup's user and closes the popup. The request is sent whether or not
 * a listener exists.
 */
package app.home.match;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotRightClickListener implements View.OnClickListener {
    public final NotRightPopup dialog;

    public NotRightClickListener(NotRightPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onNotRight();
        }
        dialog.addNotRight(dialog.userId);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
