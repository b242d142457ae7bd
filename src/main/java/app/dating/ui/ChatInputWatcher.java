/*
 * After every edit of the chat input, switches the send button between its two icons and between
 * visible and invisible, and keeps the activity's recording flag in step with the icon shown.
 */
package app.dating.ui;

import android.text.Editable;
import android.view.View;

import app.image.SimpleTextWatcher;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class ChatInputWatcher extends SimpleTextWatcher {
    public final PrivateChatActivity activity;

    public ChatInputWatcher(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace-only input, e.g. "   ", counts as empty here.
        String chatContent = s.toString().trim();
        if (chatContent.length() == 0) {
            // In voice mode an empty box shows the voice icon and sets recording, and the button's
            // visibility is left as it was.
            if (activity.voiceMode) {
                activity.recording = true;
                activity.sendButton.setImageResource(R.drawable.icon_idea4);
            } else {
                activity.recording = false;
                activity.sendButton.setImageResource(R.drawable.icon_idea5);
                activity.sendButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Any non-blank text clears recording, shows the send icon and makes the button
            // visible.
            activity.recording = false;
            activity.sendButton.setImageResource(R.drawable.icon_idea5);
            activity.sendButton.setVisibility(View.VISIBLE);
        }
    }
}
