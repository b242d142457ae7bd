package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

/**
 * Passes the message sender's callback on to the chat screen.
 */
public class ChatMessageCallback implements PrivateChatSender.MessageCallback {
    public final PrivateChatActivity activity;

    public ChatMessageCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the serialized sent message unchanged to the chat screen.
     */
    @Override
    public void onMessage(String serialized) {
        activity.showMessageDialog(serialized);
    }
}
