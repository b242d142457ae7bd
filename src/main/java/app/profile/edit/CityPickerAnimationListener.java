/*
 * When the animation it listens to ends, this hides the picker's end panel by setting it to GONE.
 * The panel stays visible while the animation runs and stops taking layout space only afterwards.
 */
package app.profile.edit;

import android.view.View;
import android.view.animation.Animation;

public class CityPickerAnimationListener implements Animation.AnimationListener {

    public final BirthdayPickerDialog cityPicker;

    public CityPickerAnimationListener(BirthdayPickerDialog cityPicker) {
        this.cityPicker = cityPicker;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        cityPicker.endPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
