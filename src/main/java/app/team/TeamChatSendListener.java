/*
 * Implements TeamMessageSender's SendListener for a TeamChatActivity, keeping a reference to that
 * activity.
 */
package app.team;

import com.zalnotia.meeu.group.team.TeamChatActivity;

/**
 * 类 TeamChatSendListener 是群聊发送
 *
 */
public class TeamChatSendListener implements TeamMessageSender.SendListener {

    private final TeamChatActivity activity;

    public TeamChatSendListener(TeamChatActivity activity) {
        this.activity = activity;
    }

}
