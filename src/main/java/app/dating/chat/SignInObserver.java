/*
 * Ends the device sign-in path started by LoginManager.restartDeviceLogin. On success it records
 * the sign-in time in preferences and logs a login event. Errors get only ApiObserver's default
 * handling, and the LoginCallback is never called.
 */
package app.dating.chat;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.util.PrefUtils;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 记录最后一次签到
 */
public class SignInObserver extends ApiObserver<BaseRes> {

    public final LoginManager loginManager;
    public SignInObserver(LoginManager loginManager, Context context, String apiMethod) {
        super(context, apiMethod);
        this.loginManager = loginManager;
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        if (baseRes.success) {
            // This overwrites the "SignInTime" that the session save methods set at login.
            PrefUtils.putLong2(loginManager.getActivity(), "SignInTime", System.currentTimeMillis());
            AnalyticsTracker.trackLogin("手机", true, null);
        }
    }

}
