/*
 * Loads older team chat history when the user pulls the message list to refresh.
 */
package app.team;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotia.meeu.group.team.TeamChatActivity;

public class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TeamChatActivity activity;

    public ChatRefreshListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Both branches pass the same argument, 21, so the call does not depend on whether
        // messages are already loaded.
        if (activity.messages != null && activity.messages.size() > 0) {
            activity.queryMessageHistory(21);
        } else {
            activity.queryMessageHistory(21);
        }
    }

}
