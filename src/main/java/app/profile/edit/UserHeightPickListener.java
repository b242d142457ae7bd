/*
 * Applies a picked height to the user profile editor. The label shows it with a cm suffix, such as
 * 170cm, and the integer is stored on the edit request.
 */
package app.profile.edit;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;

import app.dataoption.listener.HeightPickerDialog;

public class UserHeightPickListener implements HeightPickerDialog.HeightSelectListener {

    public final UserBaseEditActivity activity;

    public UserHeightPickListener(UserBaseEditActivity act) {
        activity = act;
    }

    @Override
    public void onHeightSelected(int height) {
        activity.heightText.setText(height + "cm");
        AddUserBaseReq reqRef = activity.ensureEditReq();
        reqRef.height = height;
    }
}
