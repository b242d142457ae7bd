/*
 * Reacts to the end of an alert view's animation: it always clears the view's dismissing flag, and
 * it calls the view's dismiss listener only if a listener is set and the animation was not
 * cancelled.
 */
package app.home.match;

import android.animation.Animator;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertViewAnimatorListener implements Animator.AnimatorListener {
    public final QuestionnaireAlertView alertView;
    /**
     * Set by onAnimationCancel; Animator still calls onAnimationEnd after a cancel, so this flag
     * is what tells the two endings apart. It is never reset, so one cancel also suppresses later
     * ends on this instance.
     */
    public boolean cancelled;

    public AlertViewAnimatorListener(QuestionnaireAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        QuestionnaireAlertView.setDismissing(alertView, false);
        if (!cancelled && QuestionnaireAlertView.dismissListenerOf(alertView) != null) {
            QuestionnaireAlertView.dismissListenerOf(alertView).onDismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
