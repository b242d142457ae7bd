/*
 * Clears the alert view's dismissing flag each time its animator stops, and calls the view's
 * dismiss listener only if the run was not canceled. onAnimationCancel sets canceled first, so the
 * onAnimationEnd that Animator delivers after a cancel skips the listener.
 */
package app.home.match;

import android.animation.Animator;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertAnimatorListener implements Animator.AnimatorListener {
    public final QuestionnaireAlertView alertView;
    public boolean canceled;

    public AlertAnimatorListener(QuestionnaireAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        QuestionnaireAlertView.setDismissing(alertView, false);
        if (!canceled && QuestionnaireAlertView.dismissListenerOf(alertView) != null) {
            QuestionnaireAlertView.dismissListenerOf(alertView).onDismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
