/*
 * Handles clicks on one cell of the feedback image grid. A cell whose item has no uri (the add
 * placeholder) opens the activity's image picker, and a cell holding a picked image does nothing
 * here. Every click is reported to Sensors analytics.
 */
package app.feedback.upload;

import android.view.View;

import com.zalnotia.meeu.group.setting.FeedbackActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoAddClickListener implements View.OnClickListener {

    public final FeedbackActivity.ImageGridAdapter owner;
    public final ImageItem item;

    public PhotoAddClickListener(FeedbackActivity.ImageGridAdapter owner, ImageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (item.uri == null) {
            owner.activity.openImagePicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
