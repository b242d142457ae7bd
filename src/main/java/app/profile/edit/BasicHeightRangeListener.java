package app.profile.edit;

import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;

import app.profile.dialog.HeightRangePickerDialog;

/**
 * Stores the picked minimum and maximum height in the requirements request. It then redraws the
 * height label with the same two values.
 */
public class BasicHeightRangeListener implements HeightRangePickerDialog.OnHeightSelectedListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicHeightRangeListener(BasicRequirementsModifyActivity host) {
        activity = host;
    }

    @Override
    public void onHeightSelected(int minHeight, int maxHeight) {
        BasicRequirementsModifyActivity.getRequest(activity).heightStart = minHeight;
        BasicRequirementsModifyActivity.getRequest(activity).heightEnd = maxHeight;
        BasicRequirementsModifyActivity.refreshHeightText(activity, minHeight, maxHeight);
    }
}
