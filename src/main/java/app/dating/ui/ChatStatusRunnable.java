package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

/**
 * Checks the cached chat status and performs the matching follow-up.
 */
public class ChatStatusRunnable implements Runnable {
    public final PrivateChatActivity activity;

    public ChatStatusRunnable(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The null check comes first; the timer starts only for status 21, as in
        // IntimacyStatusRunnable.
        if (activity.intimacyLog != null && activity.intimacyLog.intimacyStatus == 21) {
            activity.timer.start();
        }
    }
}
