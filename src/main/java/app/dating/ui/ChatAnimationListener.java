/*
 * Animation callback for the private chat screen that acts only when an animation ends. At that
 * point it hides the activity's animText view. It then records the current time, through
 * IntimacyStatusDao, as the last alert for the given match user and intimacy status. Start and
 * repeat events are ignored.
 */
package app.dating.ui;

import android.view.View;
import android.view.animation.Animation;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

import app.dao.relation.IntimacyStatusDao;
import app.util.DateUtils;

public class ChatAnimationListener implements Animation.AnimationListener {

    public final PrivateChatActivity activity;
    public final Long matchUserId;
    public final Integer intimacyStatus;

    public ChatAnimationListener(PrivateChatActivity activity, Long matchUserId, Integer intimacyStatus) {
        this.activity = activity;
        this.matchUserId = matchUserId;
        this.intimacyStatus = intimacyStatus;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animText.setVisibility(View.GONE);
        IntimacyStatusDao.getInstance(activity)
                .updateLastAlert(matchUserId, intimacyStatus, DateUtils.formatNow());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
