/*
 * Applies emoji panel events to the team chat input: a picked emoji is inserted into the field,
 * and the panel's delete key acts as a backspace.
 */
package app.team;

import android.view.KeyEvent;

import com.zalnotia.meeu.entity.msg.Emoji;
import com.zalnotia.meeu.group.news.EmojiModule;
import com.zalnotia.meeu.group.team.TeamChatActivity;

public class TeamChatEmojiListener implements EmojiModule.EmojiSelectListener {

    public final TeamChatActivity activity;

    public TeamChatEmojiListener(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        activity.inputEditText.requestFocus();
        Emoji.insertIntoEditText(activity, emoji, activity.inputEditText, 600);
    }

    @Override
    public void onDelete() {
        activity.inputEditText.requestFocus();
        // A synthetic KEYCODE_DEL down event deletes the character before the cursor, or the
        // selection, as the hardware key would.
        activity.inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

}
