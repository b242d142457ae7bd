/*
 * Moves the alert view vertically while a ValueAnimator runs, setting its FrameLayout top margin
 * to the negated animated integer. For example, a value of 40 places the view 40 px above its
 * parent's top.
 */
package app.home.match;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertViewOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final QuestionnaireAlertView alertView;

    public AlertViewOffsetUpdater(QuestionnaireAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // The casts need the view to sit in a FrameLayout and the animator to yield Integer
        // values; otherwise a ClassCastException is thrown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) alertView.getLayoutParams();
        lp.topMargin = -value;
        alertView.setLayoutParams(lp);
        alertView.postInvalidate();
    }
}
