/*
 * Final step of the flash-login path started by LoginManager.startFlashLogin. A response stops the
 * "flashLogin" timer and goes to the manager's callback. An error discards the timer and reports a
 * bare ApiException.
 */
package app.dating.chat;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import com.zalnotia.meeu.network.bean.user.FlashLoginRes;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 闪验登录
 */
public class FlashLoginObserver extends ApiObserver<FlashLoginRes> {

    public final LoginManager loginManager;

    public FlashLoginObserver(LoginManager loginManager, Context context, String apiMethod) {
        super(context, apiMethod);
        this.loginManager = loginManager;
    }

    @Override
    public void onNext(FlashLoginRes res) {
        super.onNext(res);
        AnalyticsTracker.endTimer("flashLogin");
        // The response is forwarded whether or not it reports success, so the callback has to
        // check it.
        loginManager.getCallback().onFlashLogin(res);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AnalyticsTracker.removeTimer("flashLogin");
        // The original Throwable is not passed on; the callback only sees an empty ApiException.
        loginManager.getCallback().onError(new ApiException());
    }
}
