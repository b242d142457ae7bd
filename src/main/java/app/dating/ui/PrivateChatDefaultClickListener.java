/*
 * Confirm action for the option dialog that acceptInvite opens. It sends the deferred invite
 * answer with code 2 for the chat's peer and the stored message, then tracks the click. It reaches
 * the activity through the callback it was built with.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivateChatDefaultClickListener implements View.OnClickListener {

    public final PrivateChatActionCallback callback;
    public final MsgDetail detail;
    public PrivateChatDefaultClickListener(PrivateChatActionCallback callback, MsgDetail msgDetail) {
        this.callback = callback;
        this.detail = msgDetail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        this.callback.activity.presenter.sendMaskInvite(this.callback.activity.userId, this.callback.activity.userName, this.detail, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }
}
