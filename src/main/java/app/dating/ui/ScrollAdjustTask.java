/*
 * Runnable that scrolls the chat to its newest message after a layout change, given the first and
 * last positions before and after.
 */
package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class ScrollAdjustTask implements Runnable {

    public final ChatLayoutListener host;
    public final int firstPos;
    public final int oldFirstPos;
    public final int lastPos;
    public final int oldLastPos;
    public ScrollAdjustTask(ChatLayoutListener host, int firstPos, int oldFirstPos, int lastPos, int oldLastPos) {

        this.host = host;
        this.firstPos = firstPos;
        this.oldFirstPos = oldFirstPos;
        this.lastPos = lastPos;
        this.oldLastPos = oldLastPos;
    }

    @Override
    public void run() {

        // It acts only when the first and last positions moved by different amounts. For example,
        // 3 to 5 and 10 to 11 differ by 2 and 1, so it scrolls. Lists of one message or none are
        // left alone.
        if (host.activity.messageList != null && host.activity.messageList.size()>1 && (firstPos - oldFirstPos!=lastPos - oldLastPos) ){
            host.activity.recyclerView.scrollToPosition(host.activity.messageList.size()-1);
            host.activity.recyclerView.smoothScrollToPosition(host.activity.messageList.size()-1);
        }

    }
}
