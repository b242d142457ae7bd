/*
 * Countdown timer for the private chat screen that does nothing on each tick. When it finishes and
 * the activity holds an intimacy log with status 21, it asks the presenter to load intimacy
 * content for that log's user and status. It then starts the activity's timer again; with no log
 * or any other status, it does nothing.
 */
package app.dating.ui;

import android.os.CountDownTimer;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

public class PrivateChatTimer extends CountDownTimer {

    public final PrivateChatActivity activity;

    public PrivateChatTimer(PrivateChatActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (activity.intimacyLog == null) return;
        if (activity.intimacyLog.intimacyStatus
                == 21) {
            PrivateChatActivity.getPresenter(activity).loadUserIntimacyContent(activity.intimacyLog.userId,
                    activity.intimacyLog.intimacyStatus);

            activity.timer.start();
        }
    }
}
