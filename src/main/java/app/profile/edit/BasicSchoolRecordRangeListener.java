/*
 * Stores an education range picked in the range dialog on the host activity's requirement request
 * as its code, and shows the range's text in the school label. Null picks are ignored.
 */
package app.profile.edit;

import com.zalnotia.meeu.entity.SchoolRecordRange;
import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;

import app.dataoption.listener.SchoolRangePickerDialog;

public class BasicSchoolRecordRangeListener implements SchoolRangePickerDialog.OnSchoolRangeSelectedListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicSchoolRecordRangeListener(BasicRequirementsModifyActivity host) {
        activity = host;
    }

    @Override
    public void onRangeSelected(SchoolRecordRange range) {
        if (range != null) {
            activity.request.schoolRecord = range.code;
            activity.schoolText.setText(range.text);
        }
    }
}
