/*
 * Logout callback that PermissionCheckObserver creates: once logout finishes, it opens the login
 * screen with an ApiException tagged "Dialog" that carries the authentication-failed string.
 */
package app.dating.ui;

import android.content.Context;

import app.dating.chat.UserLogout;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

public class LogoutDialogListener implements UserLogout.LogoutListener {
    public final PermissionCheckObserver observer;

    public LogoutDialogListener(PermissionCheckObserver observer) {
        this.observer=observer;
    }

    @Override
    public void onLogout(Context context) {
        String msg = context.getString(R.string.authenticate_failed);
        LoginActivity.startWithError(context, new ApiException("Dialog", msg, null));
    }
}
