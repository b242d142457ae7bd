/*
 * Observes the request that sends an SMS code. An ApiException goes to the SMS view's own error
 * display, and other errors use the base observer. Every response is tracked with the phone number
 * and its success flag, and a failed response shows its message as a toast.
 */
package app.login;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.base.GetCodeReq;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class GetCodeObserver extends ApiObserver<BaseRes> {
    public final RegisterPresenter presenter;
    public final GetCodeReq request;

    public GetCodeObserver(RegisterPresenter presenter, Context context, String api, GetCodeReq request) {
        super(context, api);
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onError(Throwable e) {
        // Only ApiException skips super.onError; every other throwable keeps the base behaviour.
        if (e instanceof ApiException) {
            ((SmsCodeView) RegisterPresenter.getLoginView(presenter)).showApiError2((ApiException) e);
        } else {
            super.onError(e);
        }
    }

    @Override
    public void onNext(BaseRes result) {
        super.onNext(result);
        // Tracked before the success check, so both outcomes are recorded.
        AnalyticsTracker.trackGetCode(request.tel, result.success);
        if (result.success) {
            return;
        }
        ((SmsCodeView) RegisterPresenter.getMainView(presenter)).showToast(result.msg);
    }
}
