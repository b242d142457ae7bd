/*
 * Runnable that shows a toast on the sender's activity, passing the stored int position to
 * showToast unchanged.
 */
package app.dating.ui;

public class SenderPositionTask implements Runnable {

    public final PrivateChatSender sender;
    public final int position;

    public SenderPositionTask(PrivateChatSender sender, int position) {
        this.sender = sender;
        this.position = position;
    }

    @Override
    public void run() {
        sender.activity.showToast(position);
    }
}
