/*
 * Handles the two choices of a message action dialog for one chat message: the second opens the
 * adapter's dialog for the sender's id, the first goes to the adapter's item listener.
 */
package app.team;

import com.zalnotia.meeu.entity.msg.TeamMsgDetail;

import app.dating.ui.TeamMsgActionDialog;

public class ChatUserActionCallback implements TeamMsgActionDialog.DialogActionCallback {

    public final TeamChatAdapter parent;
    public final TeamMsgDetail detail;

    public ChatUserActionCallback(TeamChatAdapter parent, TeamMsgDetail detail) {
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    public void onSecondOption() {
        this.parent.showDialog(this.detail.fromUserId);
    }

    @Override
    public void onFirstOption() {
        // Without a registered listener the first option does nothing.
        if (parent.listener != null) {
            parent.listener.onItemClick(this.detail);
        }
    }

}
