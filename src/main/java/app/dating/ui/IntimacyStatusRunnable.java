/*
 * Decides, for one relationship-status log, whether to load that user's intimacy content through
 * the chat screen's presenter. Status 21 always loads the content and starts the activity's timer.
 * Any other status loads when it differs from the last alerted status. A repeat of 31, 32, 41, 42,
 * 51 or 52 loads only when alerts are enabled and the last alert fell on a different day from
 * today.
 */
package app.dating.ui;

import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.bean.message.IntimacyStatusLog;

import java.util.Objects;

import app.util.DateUtils;

/**
 * Reacts to changes in the relationship between two users.
 */
public class IntimacyStatusRunnable implements Runnable {
    public final PrivateChatActivity activity;
    public final IntimacyStatusLog log;
    public final boolean alertEnabled;

    public IntimacyStatusRunnable(PrivateChatActivity activity, IntimacyStatusLog log, boolean alertEnabled) {
        this.activity = activity;
        this.log = log;
        this.alertEnabled = alertEnabled;
    }

    @Override
    public void run() {
        if (log.intimacyStatus == 21) {
            ((DatingPresenter) PrivateChatActivity.getPresenter(activity)).loadUserIntimacyContent(log.userId, log.intimacyStatus);
            activity.timer.start();
            // Returning here keeps status 21 out of the repeat-alert checks below.
            return;
        }
        if (Objects.equals(log.intimacyStatus, log.lastAlertIntimacyStatus)) {
            if ((log.intimacyStatus == 31 || log.intimacyStatus == 32 || log.intimacyStatus == 41 || log.intimacyStatus == 42 || log.intimacyStatus == 51 || log.intimacyStatus == 52)
                    && alertEnabled && !DateUtils.isSameDayMillis(DateUtils.parseMillis(log.lastAlertTime), System.currentTimeMillis())) {
                ((DatingPresenter) activity.presenter).loadUserIntimacyContent(log.userId, log.intimacyStatus);
            }
        } else {
            ((DatingPresenter) activity.presenter).loadUserIntimacyContent(log.userId, log.intimacyStatus);
        }
    }
}
