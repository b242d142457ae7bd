/*
 * Feeds emoji panel events into the chat input box: a picked emoji is inserted into the text, and
 * the panel's delete button is turned into a backspace key press.
 */
package app.dating.ui;

import android.view.KeyEvent;

import com.zalnotia.meeu.entity.msg.Emoji;
import com.zalnotia.meeu.group.news.EmojiModule;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class EmojiInputListener implements EmojiModule.EmojiSelectListener {
    public final PrivateChatActivity activity;

    public EmojiInputListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(Emoji emoji) {
        // Focus is requested first so the insertion lands in this box at its cursor.
        activity.inputEdit.requestFocus();
        // 输入框输入表情
        Emoji.insertIntoEditText(activity, emoji, activity.inputEdit, 600);
    }

    @Override
    public void onDelete() {
        // The box is focused before the key event, the same as for insertion.
        activity.inputEdit.requestFocus();
        // 删除按钮
        activity.inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
