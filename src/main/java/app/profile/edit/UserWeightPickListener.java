/*
 * Applies a picked weight to the user profile editor. The label shows it with a kg suffix, such as
 * 60kg, and the request stores it as a string.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;

import app.dataoption.listener.WeightPickerDialog;

public class UserWeightPickListener implements WeightPickerDialog.WeightSelectListener {

    public final UserBaseEditActivity activity;

    public UserWeightPickListener(UserBaseEditActivity act) {
        activity = act;
    }

    @Override
    public void onWeightSelected(int weight) {
        activity.weightText.setText(weight + "kg");
        AddUserBaseReq reqRef = activity.ensureEditReq();
        reqRef.weight = "" + weight;
    }
}
