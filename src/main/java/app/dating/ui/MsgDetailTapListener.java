package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MsgDetailTapListener implements View.OnClickListener {
    public final PrivateChatSender presenter;
    public final MsgDetail detail;

    public MsgDetailTapListener(PrivateChatSender presenter, MsgDetail detail) {
        this.presenter = presenter;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.storeMsgAndPost(detail);
        presenter.deleteNotRightMessage(presenter.getToUserId(), detail, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
