/*
 * Completes LoginManager's member-registration path, used for login types 1 and 3 and any type
 * PositionObserver does not single out. A response ends the "memberRegist" timer and goes to the
 * callback. An error removes the timer and reports an empty ApiException.
 */
package app.dating.chat;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import com.zalnotia.meeu.network.bean.user.MemberRegistRes;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 用户注册
 */
public class MemberRegistObserver extends ApiObserver<MemberRegistRes> {

    public final LoginManager loginManager;

    public MemberRegistObserver(LoginManager loginManager, Context context, String apiMethod) {
        super(context, apiMethod);
        this.loginManager = loginManager;
    }

    @Override
    public void onNext(MemberRegistRes res) {
        super.onNext(res);
        AnalyticsTracker.endTimer("memberRegist");
        // The response is forwarded regardless of res.success; this observer does not save the
        // session itself.
        loginManager.getCallback().onMemberRegist(res);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        AnalyticsTracker.removeTimer("memberRegist");
        loginManager.getCallback().onError(new ApiException());
    }
}
