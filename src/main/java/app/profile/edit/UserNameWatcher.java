/*
 * After each change, copies the name field into the edit request and shows the clear view only
 * while the field holds text.
 */
package app.profile.edit;

import android.text.Editable;
import android.view.View;

import app.image.SimpleTextWatcher;

import com.zalnotia.meeu.group.me.UserBaseEditActivity;

public class UserNameWatcher extends SimpleTextWatcher {

    public final UserBaseEditActivity activity;

    public UserNameWatcher(UserBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String nameText = s.toString();
        activity.clearView.setVisibility(nameText.length() > 0 ? View.VISIBLE : View.GONE);
        // Empty text is stored as well, so clearing the field writes an empty name rather than
        // leaving the previous one.
        activity.ensureEditReq().userName = nameText;
    }

}
