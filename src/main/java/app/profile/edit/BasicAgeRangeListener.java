package app.profile.edit;

import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;

import app.dataoption.listener.AgePickerDialog;

/**
 * Stores the picked age bounds in the requirements request and redraws the age label. The bounds
 * are stored as passed in.
 */
public class BasicAgeRangeListener implements AgePickerDialog.OnAgeSelectedListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicAgeRangeListener(BasicRequirementsModifyActivity host) {
        activity = host;
    }

    @Override
    public void onAgeSelected(int minAge, int maxAge) {
        BasicRequirementsModifyActivity.getRequest(activity).ageStart = minAge;
        BasicRequirementsModifyActivity.getRequest(activity).ageEnd = maxAge;
        BasicRequirementsModifyActivity.refreshAgeText(activity, minAge, maxAge);
    }
}
