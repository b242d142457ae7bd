/*
 * Reacts to a choice in the sex radio group. It stores the chosen value on the activity, reveals
 * the sex field with a fade-in the first time, and enables the next button.
 */
package app.login;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import app.config.ExperimentGroups;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.login.SexEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SexRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SexEditActivity activity;

    public SexRadioListener(SexEditActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than sexGroupA, including -1 from a cleared group, sets male.
        if (checkedId == R.id.sexGroupA) {
            activity.newUserSex = ExperimentGroups.SEX_FEMALE;
        } else {
            activity.newUserSex = ExperimentGroups.SEX_MALE;
        }
        // Because of the visibility check, the fade-in plays only once; later changes just update
        // the stored value.
        if (activity.sexFieldView.getVisibility() != View.VISIBLE) {
            activity.sexFieldView.setVisibility(View.VISIBLE);
            activity.sexFieldView.startAnimation(
                    AnimationUtils.loadAnimation(
                            activity,
                            R.anim.fadein));
        }
        activity.nextButton.setEnabled(true);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
}
