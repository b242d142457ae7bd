/*
 * Drives the collapse animation of the input screen's title text by copying each animated integer
 * into the text's layout height.
 */
package app.belsaza;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;

public class CollapseHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    public final ToggleExpandClickListener owner;

    public CollapseHeightUpdateListener(ToggleExpandClickListener toggleExpandClickListener) {
        owner = toggleExpandClickListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = owner.activity.titleText.getLayoutParams();
        // The cast holds because ToggleExpandClickListener builds this animator with
        // ValueAnimator.ofInt, running from the current height down to 0.
        layoutParams.height = (Integer)animation.getAnimatedValue();
        // Setting the params again is what makes the view lay out with the new height.
        owner.activity.titleText.setLayoutParams(layoutParams);
    }
}
