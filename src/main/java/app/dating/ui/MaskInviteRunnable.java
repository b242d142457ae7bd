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
        // Only invite statuses 2 and 3 are passed to the activity. Any other status leaves the
        // display as it is.
        if (invite.inviteStatus == 2) {
            activity.updateMaskInviteStatus(PrivateChatActivity.getMaskInviteTarget(activity), 2, activity.maskInviteInfo);
        } else if (invite.inviteStatus == 3) {
            activity.updateMaskInviteStatus(PrivateChatActivity.getMaskInviteTarget(activity), 3, activity.maskInviteInfo);
        }
    }
}
