/*
 * Sends every touch event on the alert view to its gesture detector. Returning true keeps the rest
 * of each gesture coming to this view and keeps the view's own touch handling from running.
 */
package app.home.match;

import android.view.MotionEvent;
import android.view.View;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class AlertViewTouchListener implements View.OnTouchListener {
    public final QuestionnaireAlertView alertView;

    public AlertViewTouchListener(QuestionnaireAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        QuestionnaireAlertView.gestureDetectorOf(alertView).onTouchEvent(event);
        return true;
    }
}
