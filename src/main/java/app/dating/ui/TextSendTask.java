/*
 * Runnable that shows the stored text as a toast on the sender's activity when run.
 */
package app.dating.ui;

public class TextSendTask implements Runnable {

    public final PrivateChatSender sender;
    public final String text;

    public TextSendTask(PrivateChatSender sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    @Override
    public void run() {
        sender.activity.showToast(text);
    }
}
