/*
 * Runnable that makes the emoji panel visible; EmojiToggleListener posts it after asking the soft
 * keyboard to hide.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.group.team.TeamChatActivity;

public class ShowViewRunnable implements Runnable {

    public final EmojiToggleListener parent;

    public ShowViewRunnable(EmojiToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.emojiModule.setVisibility(View.VISIBLE);
    }

}
