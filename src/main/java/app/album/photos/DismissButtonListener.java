/*
 * Behaves the same as CloseButtonListener: a click finishes the pager adapter's
 * UserPhotosActivity, then records the click with the Sensors Data auto-tracking helper, in that
 * order.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissButtonListener implements View.OnClickListener {

    public final UserPhotosActivity.PhotoPagerAdapter adapter;

    public DismissButtonListener(UserPhotosActivity.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        adapter.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
