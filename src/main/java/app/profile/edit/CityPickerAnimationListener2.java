/*
 * Counterpart to CityPickerAnimationListener for the start panel. When the animation it listens to
 * ends, the picker's start panel is set to GONE, so the panel stays visible throughout the
 * animation.
 */
package app.profile.edit;

import android.view.View;
import android.view.animation.Animation;

public class CityPickerAnimationListener2 implements Animation.AnimationListener {

    public final BirthdayPickerDialog cityPicker;

    public CityPickerAnimationListener2(BirthdayPickerDialog cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        cityPicker.startPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
