/*
 * Hides the unread-messages banner of the team chat screen as soon as the message list's scroll
 * state changes, whatever the new state is.
 */
package app.team;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.group.team.TeamChatActivity;

public class ChatScrollListener extends RecyclerView.OnScrollListener {

    public final TeamChatActivity activity;

    public ChatScrollListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        activity.unreadBanner.setVisibility(View.GONE);
    }

}
