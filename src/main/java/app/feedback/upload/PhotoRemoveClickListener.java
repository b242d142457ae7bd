/*
 * Handles the remove control of a grid cell. It posts a PhotoRemoveRunnable that removes the item
 * and restores the add placeholder, then reports the click to analytics. Clicks arrive on the UI
 * thread, where runOnUiThread runs the action at once, so removal happens before tracking.
 */
package app.feedback.upload;

import android.view.View;

import com.zalnotia.meeu.group.setting.FeedbackActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhotoRemoveClickListener implements View.OnClickListener {

    public final FeedbackActivity.ImageGridAdapter owner;
    public final ImageItem item;

    public PhotoRemoveClickListener(FeedbackActivity.ImageGridAdapter owner, ImageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        owner.activity.runOnUiThread(new PhotoRemoveRunnable(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
