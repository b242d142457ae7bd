/*
 * Click handler for a chat message view. It gives the message to the presenter's storeAndPost,
 * then calls deleteNotRightRecord for the presenter's current toUserId with the flag false.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MsgDetailClickListener implements View.OnClickListener {
    public final PrivateChatSender presenter;
    public final MsgDetail detail;

    public MsgDetailClickListener(PrivateChatSender presenter, MsgDetail detail) {
        this.presenter = presenter;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.storeAndPost(detail);
        presenter.deleteNotRightRecord(presenter.toUserId, detail, false);
        // Analytics tracking of the tap runs last.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
