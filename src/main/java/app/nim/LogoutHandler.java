/*
 * Reacts to a logout notice by opening the login screen with an error that carries a fixed code
 * and the NIM logout prompt.
 */
package app.nim;

import android.content.Context;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;

import app.dating.chat.UserLogout;

public class LogoutHandler implements UserLogout.LogoutListener {
    /** The application NIM was started with; it supplies the prompt text. */
    public final Context app;

    public LogoutHandler(Context app) {
        this.app = app;
    }

    @Override
    public void onLogout(Context c) {
        // The prompt text comes from the stored app context, while the screen starts from the
        // context passed in.
        LoginActivity.startWithError(c,
                new ApiException("200000",
                        app.getString(R.string.prompt_logout_nim)));
    }
}
