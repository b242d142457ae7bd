/*
 * Receives the result of the member registration started by RegisterPresenter.verifyCode. A
 * success carrying a user id and all tokens stores the result on the presenter, saves the login
 * session and hides the loading view. It then routes to sex editing or the main page. Any other
 * outcome is tracked as a failed login and shown through the SMS view's error display. Every view
 * used here is the presenter's one view, fetched through its static accessors.
 */
package app.login;

import com.zalnotia.meeu.R;

import app.analytics.AnalyticsTracker;
import app.dating.chat.LoginManager;

import com.zalnotia.meeu.network.bean.user.MemberRegistRes;
import com.zalnotia.meeu.network.retrofit.ApiException;

public class RegisterObserver extends LoginManager.LoginCallback {
    public final RegisterPresenter presenter;
    public final String tel;

    public RegisterObserver(RegisterPresenter presenter, String tel) {
        this.presenter = presenter;
        this.tel = tel;
    }

    @Override
    public void onMemberRegist(MemberRegistRes res) {
        if (res.success) {
            // A success flag alone is not enough. data, userId, token and wyyToken must all be
            // present; otherwise the response is treated as a failed sign-in with the server's
            // code.
            if ((res.data != null) && res.data.userId != null && res.data.token != null
                    && res.data.wyyToken != null) {
                // Stored before the sex check below, which reads it back from the presenter.
                RegisterPresenter.setRegisterResult(presenter, res);
                LoginManager.saveMemberRegistSession(
                        ((SmsCodeView) RegisterPresenter.getFinishView(presenter)).getActivity(), 2,
                        tel,
                        res.data, false);
                AnalyticsTracker.trackLogin("\u624b\u673a", true, null);
                ((SmsCodeView) RegisterPresenter.getSuccessView(presenter)).hideLoadingView();
                // A null sex fires registerZhihuUser without waiting for its result and then sends
                // the user to sex editing.
                if (RegisterPresenter.getRegisterResult(presenter).data.sex == null) {
                    RegisterPresenter.callRegisterZhihuUser(presenter);
                    ((SmsCodeView) RegisterPresenter.getNavigateView(presenter)).navigateToSexEdit(); // 导航到性别编辑页
                } else {
                    ((SmsCodeView) RegisterPresenter.getMainNavView(presenter)).navigateToMain();
                }
            } else {
                // The server reported success with incomplete data, so a local sign-in-failed
                // message is used instead of res.msg.
                String msg = ((SmsCodeView) RegisterPresenter.getSmsView(presenter)).getActivity().getString(
                        R.string.msg_sign_in_failed);
                AnalyticsTracker.trackLogin("\u624b\u673a", false, msg);
                ((SmsCodeView) RegisterPresenter.getFailureView(presenter)).showApiError2(new ApiException(res.code, msg));
            }
        } else {
            AnalyticsTracker.trackLogin("\u624b\u673a", false, res.msg);
            ((SmsCodeView) RegisterPresenter.getErrorView(presenter)).showApiError2(new ApiException(res.code, res.msg));
        }
    }

    @Override
    public void onError(ApiException e) {
        // A network or API failure gets the same tracking and error display as a rejected
        // response.
        AnalyticsTracker.trackLogin("\u624b\u673a", false, e.getMessage());
        ((SmsCodeView) RegisterPresenter.getRetryView(presenter)).showApiError2(e);
    }
}
