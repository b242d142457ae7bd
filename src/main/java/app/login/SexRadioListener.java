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
        // Any id other than sexGroupA counts as male, including -1, which RadioGroup reports when
        // the check is cleared.
        if (checkedId == R.id.sexGroupA) {
            SexEditActivity.setSelectedSex(activity, ExperimentGroups.SEX_FEMALE);
        } else {
            SexEditActivity.setSelectedSex(activity, ExperimentGroups.SEX_MALE);
        }
        // The field is revealed with its animation only on the first choice. Later changes do not
        // replay it.
        if (SexEditActivity.getSexFieldView(activity).getVisibility() != View.VISIBLE) {
            SexEditActivity.getSexFieldView(activity).setVisibility(View.VISIBLE);
            SexEditActivity.getSexFieldView(activity).startAnimation(
                    AnimationUtils.loadAnimation(
                            SexEditActivity.getActivityForSex(activity),
                            2130772013));
        }
        // The confirm button is enabled once any choice has been made.
        SexEditActivity.getConfirmButton(activity).setEnabled(true);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
}
