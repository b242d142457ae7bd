/*
 * Moves the alert view on each animator frame by turning the animated Integer into a negative top
 * margin: a value of 120 puts the view 120 pixels above its zero-margin position.
 */
package app.home.match;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final QuestionnaireAlertView alertView;

    public AlertOffsetUpdateListener(QuestionnaireAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int topMargin = (int) animation.getAnimatedValue();
        // The cast needs FrameLayout params, so the view must sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) alertView.getLayoutParams();
        layoutParams.topMargin = -topMargin;
        alertView.setLayoutParams(layoutParams);
        alertView.postInvalidate();
    }
}
