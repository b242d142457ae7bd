package app.team;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;
import com.zalnotia.meeu.group.team.TeamChatActivity;

public class ChatMsgActionListener implements TeamChatAdapter.OnItemActionListener {

    public final TeamChatActivity activity;

    public ChatMsgActionListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgAction(TeamMsgDetail detail) {
        // A message action hands the detail back to the sender to be sent again.
        TeamChatActivity.getMessageSender(activity).send(detail);
    }

    @Override
    public void onAvatarClick(TeamMsgDetail detail) {
        // Avatar and name taps both start an @-mention of the sender, with the id turned into text
        // by concatenation.
        TeamChatActivity.sendAtMessageFor(activity, "" + detail.fromUserId, detail.fromUserName);
    }

    @Override
    public void onNameClick(TeamMsgDetail detail) {
        TeamChatActivity.sendAtMessageFor(activity, "" + detail.fromUserId, detail.fromUserName);
    }

}
