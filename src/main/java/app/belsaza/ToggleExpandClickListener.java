/*
 * Toggles the title text on the certification input screen between expanded and collapsed. Each
 * click flips faceVerified, cancels the shared animatorSet and replays it with a height animator
 * plus a rotation of iconImage, both over 300 ms. The height animators report through
 * ExpandHeightUpdateListener and CollapseHeightUpdateListener, which write each value into the
 * title text's layout height.
 */
package app.belsaza;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleExpandClickListener implements View.OnClickListener {

    public final RPCertInputActivity activity;
    /**
     * The target height for expansion, supplied by the caller and used as the end of the
     * 0-to-height animator.
     */
    public final int height;

    public ToggleExpandClickListener(RPCertInputActivity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.faceVerified = !activity.faceVerified;
        // Cancelling first stops any running toggle before the set is replayed with new animators.
        activity.animatorSet.cancel();
        if (activity.faceVerified) {
            // Expanding always starts from 0: with height 200 the text grows from 0 to 200 px
            // while the icon turns from 180 to 0 degrees.
            ValueAnimator animator = ValueAnimator.ofInt(0, height);
            animator.addUpdateListener(new ExpandHeightUpdateListener(ToggleExpandClickListener.this));
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.iconImage, View.ROTATION, 180, 0);
            activity.animatorSet.playTogether(animator, animator2);
            activity.animatorSet.setDuration(300);
            activity.animatorSet.start();
        }
        else {
            // Collapsing starts from the view's current height, so a click during an expand
            // shrinks the text from where it stands rather than from the full height.
            ValueAnimator animator = ValueAnimator.ofInt(activity.titleText.getHeight(), 0);
            animator.addUpdateListener(new CollapseHeightUpdateListener(ToggleExpandClickListener.this));
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.iconImage, View.ROTATION, 0, 180);
            activity.animatorSet.playTogether(animator, animator2);
            activity.animatorSet.setDuration(300);
            activity.animatorSet.start();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
