/*
 * Click handler for a chat message view. It calls the presenter's storeAndPost with the message,
 * then deleteNotRightRecord for the presenter's toUserId with the flag true, where the other two
 * message listeners pass false.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MsgDetailFlaggedClickListener implements View.OnClickListener {
    public final PrivateChatSender presenter;
    public final MsgDetail detail;

    public MsgDetailFlaggedClickListener(PrivateChatSender presenter, MsgDetail detail) {
        this.presenter = presenter;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.storeAndPost(detail);
        presenter.deleteNotRightRecord(presenter.toUserId, detail, true);
        // Analytics tracking runs last.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
