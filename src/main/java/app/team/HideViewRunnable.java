/*
 * Runnable that, when run, sets the team chat screen's tip view to GONE so it no longer takes
 * layout space.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.group.team.TeamChatActivity;

public class HideViewRunnable implements Runnable {

    public final TeamChatActivity activity;

    public HideViewRunnable(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipView.setVisibility(View.GONE);
    }

}
