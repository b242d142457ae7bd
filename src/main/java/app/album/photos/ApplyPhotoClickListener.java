/*
 * Handles a click on a photo page's apply button in UserPhotosActivity. It shows the applying text
 * and disables the button, so further taps do nothing while the request is out. It then asks the
 * pager adapter's activity to update the avatar with this photo and reports the click to the
 * Sensors Data auto-tracking helper.
 */
package app.album.photos;

import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ApplyPhotoClickListener implements View.OnClickListener {
    public final UserPhotosActivity.PhotoPagerAdapter listener;
    public final TextView button;
    public final PhotoBean photo;

    public ApplyPhotoClickListener(UserPhotosActivity.PhotoPagerAdapter listener, TextView button, PhotoBean photo) {
        this.listener = listener;
        this.button = button;
        this.photo = photo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        button.setText(R.string.applying);
        button.setEnabled(false);
        listener.activity.updateAvatar(photo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
