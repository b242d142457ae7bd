/*
 * Click handler for an invite's accept button. It sets currentAction to 2, disables the holder's
 * action buttons, passes the message to the adapter's listener and reports the click.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteAcceptClickListener implements View.OnClickListener {

    public final MessageListAdapter.InviteActionHolder holder;
    public final MsgBodyMaskInvite invite;
    public final MsgDetail detail;

    public InviteAcceptClickListener(MessageListAdapter.InviteActionHolder holder, MsgBodyMaskInvite invite, MsgDetail detail) {
        this.holder = holder;
        this.invite = invite;
        this.detail = detail;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The state is set before the listener is called, so the invite already reads as accepted
        // while the request runs.
        invite.currentAction = 2;
        holder.setActionsEnabled(false);
        holder.adapter.listener.acceptInvite(detail);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
