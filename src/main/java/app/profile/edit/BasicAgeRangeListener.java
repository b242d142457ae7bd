/*
 * Copies the minimum and maximum ages chosen in the age picker into the host activity's
 * requirement request. It then asks the activity to redraw its age label with the same two values.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;

import app.dataoption.listener.AgePickerDialog;

public class BasicAgeRangeListener implements AgePickerDialog.AgeSelectListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicAgeRangeListener(BasicRequirementsModifyActivity host) {
        activity = host;
    }

    @Override
    public void onAgeSelected(int minAge, int maxAge) {
        activity.request.ageStart = minAge;
        activity.request.ageEnd = maxAge;
        activity.updateAgeText(minAge, maxAge);
    }
}
