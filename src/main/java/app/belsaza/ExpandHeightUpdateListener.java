/*
 * Drives the expand animation of the title text by writing each animated integer, from 0 up to the
 * owner's height, into the text's layout height.
 */
package app.belsaza;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;

public class ExpandHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    public final ToggleExpandClickListener owner;

    public ExpandHeightUpdateListener(ToggleExpandClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = owner.activity.titleText.getLayoutParams();
        // Same body as the collapse listener; only the animator range set in
        // ToggleExpandClickListener differs.
        layoutParams.height = (Integer)animation.getAnimatedValue();
        owner.activity.titleText.setLayoutParams(layoutParams);
    }
}
