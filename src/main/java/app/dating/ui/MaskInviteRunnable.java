package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgBodyMaskInvite;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class MaskInviteRunnable implements Runnable {
    public final PrivateChatActivity activity;
    public final MsgBodyMaskInvite invite;

    public MaskInviteRunnable(PrivateChatActivity activity, MsgBodyMaskInvite invite) {
        this.activity = activity;
        this.invite = invite;
    }

    @Override
    public void run() {
        // Only invite statuses 2 and 3 (the peer accepted or refused) change the invite button.
        // Any other status leaves the display as it is.
        if (invite.inviteStatus == 2 || invite.inviteStatus == 3) {
            activity.showMsgCount(activity.userId, invite.inviteStatus, activity.inviteSubStatus);
        }
    }
}
