/*
 * Click handler for an invite's refuse button. When currentAction is 0, it sets the state to 3,
 * disables the holder's actions and asks the adapter's listener to refuse the invite. The click is
 * reported to analytics in every case.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteActionClickListener implements View.OnClickListener {

    public final MessageListAdapter.InviteActionHolder holder;
    public final MsgBodyMaskInvite invite;
    public final MsgDetail detail;

    public InviteActionClickListener(MessageListAdapter.InviteActionHolder holder, MsgBodyMaskInvite invite, MsgDetail detail) {
        this.holder = holder;
        this.invite = invite;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // act only while the invite is still unanswered
        if (invite.currentAction == 0) {
            // 3 marks a refusal. Because the check needs 0, a repeated tap or an already accepted
            // invite (state 2) never reaches the listener.
            invite.currentAction = 3;
            holder.setActionsEnabled(false);
            holder.adapter.listener.refuseInvite(detail);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
