/*
 * Turns gestures on the alert view into actions. A fling restarts the view's slide-in animation
 * unless the second child animation of its animator set is running. A confirmed single tap opens
 * the view's data URL in H5Activity when that URL is present. Both handlers return true, so the
 * detector treats each such gesture as handled.
 */
package app.home.match;

import android.animation.Animator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.util.StringUtils;

import com.zalnotia.meeu.group.common.H5Activity;
import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final QuestionnaireAlertView alertView;

    public AlertViewGestureListener(QuestionnaireAlertView alertView) {
        super();
        this.alertView = alertView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Index 1 is the child whose running state blocks a restart; the set must have at least
        // two children, or get(1) throws IndexOutOfBoundsException.
        Animator closeAnimator = QuestionnaireAlertView.animatorSetOf(alertView).getChildAnimations().get(1);
        if (!closeAnimator.isRunning()) {
            // Cancelling the whole set first stops any child that is still running before
            // startSlideIn begins again.
            QuestionnaireAlertView.animatorSetOf(alertView).cancel();
            QuestionnaireAlertView.startSlideIn(alertView);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Null data or an empty urlContent turns the tap into a no-op.
        if (QuestionnaireAlertView.dataOf(alertView) != null
                && StringUtils.isNotEmpty(QuestionnaireAlertView.dataOf(alertView).urlContent)) {
            H5Activity.start(QuestionnaireAlertView.contextOf(alertView), QuestionnaireAlertView.dataOf(alertView).urlContent);
        }
        return true;
    }
}
