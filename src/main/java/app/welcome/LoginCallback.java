/*
 * Turns the login manager's registration result into page actions. A successful response with a
 * complete session saves that session, records a successful phone login and tells the view. An
 * incomplete session, a failed response or a request error each record a failed login and pass an
 * ApiException to the view. The phone number is kept so the saved session includes it.
 */
package app.welcome;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.user.MemberRegistRes;
import com.zalnotia.meeu.network.retrofit.ApiException;

import app.analytics.AnalyticsTracker;
import app.dating.chat.LoginManager;

/**
 * 登录回调
 */
public class LoginCallback extends LoginManager.LoginCallback {
    public final WelcomePresenter presenter;
    public final String tel;
    
    public LoginCallback(WelcomePresenter presenter, String tel) {
        super();
        this.presenter = presenter;
        this.tel = tel;
    }
    
    @Override
    public void onMemberRegist(MemberRegistRes res) {
        if(res.success) {
            MemberRegistRes.DataBean data = res.data;
            // All five fields must be present. A success response that lacks any of them, for
            // example wyyToken, is treated as a failed login with the generic error text.
            if (data != null && data.userId != null && data.sex != null && data.token != null && data.wyyToken != null) {
                LoginManager.saveMemberRegistSession(presenter.getWelcomeView().getActivity(), 1, tel, res.data, true);
                AnalyticsTracker.trackLogin("手机", Boolean.TRUE, null);
                presenter.getWelcomeView().onLoginSuccess();
            } else {
                String msg = presenter.getWelcomeView().getActivity().getString(R.string.error_login_failed);
                AnalyticsTracker.trackLogin("手机", Boolean.FALSE, msg);
                presenter.getWelcomeView().showError(new ApiException(res.code, msg));
            }
        } else {
            AnalyticsTracker.trackLogin("手机", Boolean.FALSE, res.msg);
            presenter.getWelcomeView().showError(new ApiException(res.code, res.msg));
        }
    }
    
    @Override
    public void onError(ApiException e) {
        AnalyticsTracker.trackLogin("手机", Boolean.FALSE, e.getMessage());
        presenter.getWelcomeView().showError(e);
    }
}
