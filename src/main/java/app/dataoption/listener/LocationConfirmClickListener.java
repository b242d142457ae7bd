/*
 * Applies the located area when the location button is tapped. If the activity's locating flag is
 * false, it opens a confirm dialog instead, and that dialog's retry button asks for location
 * permission again.
 */
package app.dataoption.listener;

import android.view.View;

import app.ui.widget.MessageDialog;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocationConfirmClickListener implements View.OnClickListener {
    public final SelectLocationActivity activity;

    public LocationConfirmClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (activity.locating) {
            // The three levels are copied together, so the selection matches a single location
            // result.
            activity.province = activity.locatedProvince;
            activity.city = activity.locatedCity;
            activity.district = activity.locatedDistrict;
            // In selectable mode the screen stays open and only refreshes its text. Otherwise the
            // located area is returned at once.
            if (activity.selectable) {
                activity.updateSelectedAreaText();
            } else {
                activity.finishWithResult();
            }

        } else {
            MessageDialog.showConfirm(
                    activity,
                    R.string.refresh_location,
                    new LocationRetryClickListener(this),
                    null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
