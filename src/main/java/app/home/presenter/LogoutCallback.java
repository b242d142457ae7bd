/*
 * Runs once the logout after account cancellation completes. It opens the login screen and passes
 * along the cancellation response's message in an ApiException whose first argument is the literal
 * "Dialog".
 */
package app.home.presenter;

import android.content.Context;

import app.dating.chat.UserLogout;
import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiException;

public class LogoutCallback implements UserLogout.LogoutListener {

    public final CansolAccountObserver owner;

    public final BaseRes res;

    public LogoutCallback(CansolAccountObserver owner, BaseRes res) {
        this.owner = owner;
        this.res = res;
    }

    @Override
    public void onLogout(Context context) {
        LoginActivity.startWithError(context, new ApiException("Dialog", res.msg, null));
    }
}
