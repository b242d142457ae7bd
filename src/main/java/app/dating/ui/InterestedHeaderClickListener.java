/*
 * Click handler for the tips header row in the message list. It opens the adapter's photo invite
 * dialog and then reports the click to the analytics tracker.
 */
package app.dating.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InterestedHeaderClickListener implements View.OnClickListener {

    public final MessageListAdapter.TipsHolder holder;

    public InterestedHeaderClickListener(MessageListAdapter.TipsHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        holder.adapter.showPhotoInviteDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
