/*
 * Delayed task posted by EmojiToggleListener that makes the chat activity's emoji panel visible,
 * reaching the activity through the listener that created it.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

import app.util.Logger;

public class ShowEmojiMenuRunnable implements Runnable {
    public final EmojiToggleListener view;

    public ShowEmojiMenuRunnable(EmojiToggleListener view) {
        this.view = view;
    }

    @Override
    public void run() {
        Logger.log("显示表情菜单");
        view.activity.emojiModule.setVisibility(View.VISIBLE);
    }
}
