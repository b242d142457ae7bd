/*
 * When run, decides whether the team chat list should jump to its newest message by comparing two
 * position pairs taken from a SelectionHost.
 */
package app.team;

import com.zalnotia.meeu.group.team.TeamChatActivity;

public class ChatScrollRunnable implements Runnable {

    public final SelectionHost owner;
    public final int firstPos;
    public final int firstOld;
    public final int secondPos;
    public final int secondOld;

    public ChatScrollRunnable(SelectionHost owner, int firstPos, int firstOld, int secondPos, int secondOld) {
        this.owner = owner;
        this.firstPos = firstPos;
        this.firstOld = firstOld;
        this.secondPos = secondPos;
        this.secondOld = secondOld;
    }

    @Override
    public void run() {
        if (owner.activity.messages != null && owner.activity.messages.size() > 1) {
            // The two differences are compared; for example 10 - 8 = 2 against 11 - 8 = 3 scrolls,
            // while equal differences leave the list where it is.
            boolean hasNewOrDelMsg = ((this.firstPos - this.firstOld) != (this.secondPos - this.secondOld));
            if (hasNewOrDelMsg) {
                owner.activity.messageListView.scrollToPosition(owner.activity.messages.size() - 1);
                owner.activity.messageListView.smoothScrollToPosition(-1 + owner.activity.messages.size());
            }
        }
    }

}
