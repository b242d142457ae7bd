/*
 * Opens the full photo viewer from the home page's photo pager. It passes the viewed user's id,
 * name and avatar, along with the adapter's photo list, photo status and the tapped position, so
 * the viewer starts on that photo.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoClickListener implements View.OnClickListener {

    /**
     * Index into holder.photos of the photo this listener opens.
     */
    public final int position;
    public final UserHomePageActivity.PhotoPagerAdapter holder;

    public PhotoClickListener(UserHomePageActivity.PhotoPagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        UserPhotosActivity.start(holder.homePage,
                holder.homePage.userId,
                holder.homePage.userName,
                holder.homePage.headPicUrl,
                holder.photos, position, holder.photoStatus);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
