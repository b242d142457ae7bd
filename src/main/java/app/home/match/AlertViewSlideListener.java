/*
 * Shifts the alert view up by each animated integer through a negative FrameLayout top margin. For
 * example, a value of 120 sets topMargin to -120, hiding that much of the view above the parent.
 */
package app.home.match;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertViewSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final QuestionnaireAlertView alertView;

    public AlertViewSlideListener(QuestionnaireAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) alertView.getLayoutParams();
        lp.topMargin = -value;
        // Reassigning the params requests a new layout, so the changed margin takes effect on this
        // frame.
        alertView.setLayoutParams(lp);
        alertView.postInvalidate();
    }
}
