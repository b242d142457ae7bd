/*
 * Applies a school record picked in the school dialog to the user profile editor. It shows the
 * record's text and stores its code in the edit request from ensureEditReq; a null pick is
 * ignored.
 */
package app.profile.edit;

import com.zalnotia.meeu.entity.SchoolRecord;
import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;

import app.dataoption.listener.SchoolPickerDialog;

public class UserSchoolRecordListener implements SchoolPickerDialog.OnSchoolSelectedListener {

    public final UserBaseEditActivity activity;

    public UserSchoolRecordListener(UserBaseEditActivity act) {
        activity = act;
    }

    @Override
    public void onSchoolSelected(SchoolRecord school) {
        if (school != null) {
            activity.schoolRecordText.setText(school.text);
            AddUserBaseReq reqRef = activity.ensureEditReq();
            reqRef.schoolRecord = school.code;
        }
    }
}
