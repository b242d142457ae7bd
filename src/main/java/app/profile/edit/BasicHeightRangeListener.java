/*
 * Copies the height range chosen in the height picker into the host activity's requirement request
 * as start and end values. It then has the activity refresh its height label.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;

import app.dataoption.listener.HeightPickerDialog2;

public class BasicHeightRangeListener implements HeightPickerDialog2.OnHeightSelectedListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicHeightRangeListener(BasicRequirementsModifyActivity host) {
        activity = host;
    }

    @Override
    public void onHeightSelected(int minHeight, int maxHeight) {
        activity.request.heightStart = minHeight;
        activity.request.heightEnd = maxHeight;
        activity.updateHeightText(minHeight, maxHeight);
    }
}
