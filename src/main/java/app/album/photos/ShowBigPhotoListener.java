/*
 * A click does not enlarge any photo. It starts PrivateChatActivity with a fixed string argument
 * and the activity's userId, userName and headPicUrl, then reports the click to the Sensors Data
 * auto-tracking helper.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowBigPhotoListener implements View.OnClickListener {
    public final UserPhotosActivity activity;

    public ShowBigPhotoListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PrivateChatActivity.startChat(activity,
                "他人相册看大图", activity.userId, activity.userName,
                activity.headPicUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
