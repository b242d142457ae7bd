/*
 * A click finishes the UserPhotosActivity that owns the pager adapter and then reports the click
 * to the Sensors Data auto-tracking helper. DismissButtonListener does exactly the same, so either
 * class can close that screen.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseButtonListener implements View.OnClickListener {

    public final UserPhotosActivity.PhotoPagerAdapter adapter;

    public CloseButtonListener(UserPhotosActivity.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        adapter.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
