/*
 * Holds one photo. A click asks UserPhotosActivity to delete it through deletePhoto2 and then
 * reports the click to the Sensors Data auto-tracking helper; the photo is fixed at construction.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoClickListener implements View.OnClickListener {
    public final UserPhotosActivity activity;
    public final PhotoBean photo;

    public PhotoClickListener(UserPhotosActivity activity, PhotoBean photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.deletePhoto2(photo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
