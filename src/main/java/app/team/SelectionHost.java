package app.team;

import android.view.View;

import com.zalnotia.meeu.group.team.TeamChatActivity;

/**
 * On the chat's refresh layout: when a layout pass changes its bounds (the keyboard opening or
 * closing, say), ChatScrollRunnable brings the last message back into view if the top and the
 * bottom moved by different amounts.
 */
public class SelectionHost implements View.OnLayoutChangeListener {

    public final TeamChatActivity activity;

    public SelectionHost(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top != oldTop || bottom != oldBottom) {
            v.post(new ChatScrollRunnable(this, top, oldTop, bottom, oldBottom));
        }
    }
}
