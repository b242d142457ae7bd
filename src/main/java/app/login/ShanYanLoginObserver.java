/*
 * Handles the result of the one-click flash login request. A success carrying a user id and all
 * tokens saves the session, tracks the success and routes to sex editing or the main page, then
 * closes the SDK auth screen. Any other outcome is tracked on both login events and passed to the
 * activity's error handler.
 */
package app.login;

import com.zalnotia.meeu.R;

import app.analytics.AnalyticsTracker;
import app.dating.chat.LoginManager;

import com.zalnotia.meeu.group.login.ShanYanLoginActivity;
import com.zalnotia.meeu.network.bean.user.FlashLoginRes;
import com.zalnotia.meeu.network.retrofit.ApiException;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public class ShanYanLoginObserver extends LoginManager.LoginCallback {
    public final ShanYanLoginActivity activity;

    public ShanYanLoginObserver(ShanYanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException e) {
        AnalyticsTracker.trackLogin("\u95ea\u9a8c", false, e.getMessage());
        AnalyticsTracker.trackOneClickLogin(false, "\u63a5\u53e3\u5931\u8d25_" + AnalyticsTracker.getErrorMessage(e));
        activity.onLoginError(e);
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
    }

    @Override
    public void onFlashLogin(FlashLoginRes res) {
        if (res.success) {
            // data, userId, token and wyyToken must all be present. A success with anything
            // missing is treated as a failed sign-in, using a local message and the server's code.
            if (res.data != null && (res.data.userId != null) && res.data.token != null
                    && res.data.wyyToken != null) {
                // Stored on the activity before the sex check reads it back.
                activity.flashLoginResult = res;
                LoginManager.saveFlashLoginSession(activity,
                        2, res.data);
                AnalyticsTracker.trackLogin("\u95ea\u9a8c", true, null);
                AnalyticsTracker.trackOneClickLogin(true, null);
                if (activity.flashLoginResult.data.sex == null) {
                    // 用户未设置性别
                    activity.registerZhihuUser();
                    activity.navigateToSexEdit();
                } else {
                    activity.navigateToMain();
                }
                // Only the complete-success path closes the auth screen; the failure paths leave
                // it open.
                OneKeyLoginManager.getInstance().finishAuthActivity();
            } else {
                String msg = activity.getString(R.string.msg_sign_in_failed);
                AnalyticsTracker.trackLogin("\u95ea\u9a8c", false, msg);
                AnalyticsTracker.trackOneClickLogin(false, "\u63a5\u53e3\u5931\u8d25_" + msg);
                activity.onLoginError(new ApiException(res.code, msg));
            }
        } else {
            AnalyticsTracker.trackLogin("\u95ea\u9a8c", false, res.msg);
            AnalyticsTracker.trackOneClickLogin(false, "\u63a5\u53e3\u5931\u8d25_" + res.msg);
            activity.onLoginError(new ApiException(res.code, res.msg));
        }
        // Runs after every branch above, so the loading indicator is hidden once a response is
        // handled; onError hides it as well.
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
    }
}
