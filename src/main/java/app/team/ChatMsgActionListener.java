package app.team;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.team.TeamChatActivity;

public class ChatMsgActionListener implements TeamChatAdapter.OnItemActionListener {

    public final TeamChatActivity activity;

    public ChatMsgActionListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResend(TeamMsgDetail detail) {
        // A message action hands the detail back to the sender to be sent again.
        activity.messageSender.resend(detail);
    }

    @Override
    public void onMessageLongClick(TeamMsgDetail detail) {
        // An avatar long press and a name tap both start an @-mention of the sender, with the id turned into text
        // by concatenation.
        activity.sendAtMessage("" + detail.fromUserId, detail.fromUserName);
    }

    @Override
    public void onItemClick(TeamMsgDetail detail) {
        activity.sendAtMessage("" + detail.fromUserId, detail.fromUserName);
    }

}
