/*
 * Applies a birthday picked in the date dialog to the user profile editor. The formatted date is
 * normalized for the label, while the unnormalized formatted string goes into the edit request
 * returned by ensureEditReq.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;

import app.dataoption.listener.DatePickerDialog;
import app.util.DateUtils;

public class BirthDayPickListener implements DatePickerDialog.OnDateSetListener {

    public final UserBaseEditActivity activity;

    public BirthDayPickListener(UserBaseEditActivity act) {
        activity = act;
    }

    /**
     * Cancelling leaves both the label and the request untouched.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        String birthday = DateUtils.formatYmd(year, month, day);
        activity.birthdayText.setText(DateUtils.normalizeDate(birthday));

        AddUserBaseReq reqRef = activity.ensureEditReq();
        reqRef.birthDay = birthday;
    }
}
