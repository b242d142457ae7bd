package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

/**
 * On the chat list's refresh layout: when a layout pass (the keyboard opening, say) moves the
 * visible rows unevenly, ScrollAdjustTask brings the last message back into view.
 */
public class ChatLayoutListener implements View.OnLayoutChangeListener {
    public final PrivateChatActivity activity;
    private int firstPos = -1;
    private int lastPos = -1;

    public ChatLayoutListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int oldFirstPos = firstPos;
        int oldLastPos = lastPos;
        firstPos = top;
        lastPos = bottom;
        if (oldFirstPos >= 0 && (top != oldTop || bottom != oldBottom)) {
            v.post(new ScrollAdjustTask(this, top, oldTop, bottom, oldBottom));
        }
    }
}
