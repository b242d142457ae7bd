/*
 * When a logout completes, opens the login screen with an error built from the tokeninvalid string
 * resource.
 */
package app.belsaza;

import android.content.Context;

import app.dating.chat.UserLogout;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

public class LogoutDialogListener implements UserLogout.LogoutListener {


    public final RPResultStatusObserver owner;

    public LogoutDialogListener(RPResultStatusObserver rpResultStatusObserver) {
        this.owner = rpResultStatusObserver;
    }

    @Override
    public void onLogout(Context context) {
        String message = context.getString(R.string.tokeninvalid);
        // The error is tagged "Dialog" and has no cause; LoginActivity.startWithError receives it
        // together with the context.
        ApiException e = new ApiException("Dialog", message, null);
        LoginActivity.startWithError(context, e);
    }
}
