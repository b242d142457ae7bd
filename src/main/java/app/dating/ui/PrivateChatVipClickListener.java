/*
 * Confirm action for the option dialog that refuseInvite opens. It sends the deferred invite
 * answer with code 3 for the chat's peer and the stored message, then tracks the click, reaching
 * the activity through its callback.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivateChatVipClickListener implements View.OnClickListener {

    public final PrivateChatActionCallback callback;
    public final MsgDetail detail;
    public PrivateChatVipClickListener(PrivateChatActionCallback callback, MsgDetail msgDetail) {
        this.callback = callback;
        this.detail = msgDetail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        callback.activity.presenter.sendMaskInvite(this.callback.activity.userId, this.callback.activity.userName, this.detail, 3);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
