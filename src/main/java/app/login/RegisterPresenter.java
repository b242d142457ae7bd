/*
 * Presenter for the SMS code page. It requests codes, starts member registration once a
 * four-character code is entered, and sends device identifiers through registerZhihuUser. The
 * LoginManager store is created from the view's activity and reports to a RegisterObserver, which
 * stores the registration result here. The many static accessors all return the same view, and the
 * observers use them to reach it.
 */
package app.login;

import com.zalnotia.meeu.R;

import app.dating.chat.LoginManager;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;
import app.util.LanguageUtil;

import com.zalnotia.meeu.network.bean.base.GetCodeReq;
import com.zalnotia.meeu.network.bean.user.MemberRegistRes;
import com.zalnotia.meeu.network.bean.user.ZhihuRegisterReq;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<SmsCodeView> implements LoginMarker {

    public LoginManager store;
    /**
     * Set by RegisterObserver after a complete successful registration; null until then.
     */
    public MemberRegistRes registerResult;

    public RegisterPresenter(SmsCodeView loginView) {
        super(loginView);
        // Needs the view's activity, so the view must already be usable when the presenter is
        // constructed.
        store = new LoginManager(view.getActivity());
    }

    public static PageView getMainView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getLoginView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getErrorView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getRetryView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static MemberRegistRes getRegisterResult(RegisterPresenter presenter) {
        return presenter.registerResult;
    }

    public static PageView getFinishView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSuccessView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static void callRegisterZhihuUser(RegisterPresenter presenter) {
        presenter.registerZhihuUser();
    }

    public static PageView getNavigateView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getMainNavView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSmsView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static PageView getFailureView(RegisterPresenter presenter) {
        return presenter.view;
    }

    public static MemberRegistRes setRegisterResult(RegisterPresenter presenter, MemberRegistRes result) {
        presenter.registerResult = result;
        return result;
    }

    public void requestSmsCode(String phone) {
        GetCodeReq smsRequest = new GetCodeReq();
        // Type 1 with no user id or sex; the phone number is the only caller input.
        smsRequest.userId = null;
        smsRequest.sex = null;
        smsRequest.tel = phone;
        smsRequest.type = 1;
        // The request runs on the IO scheduler and results arrive on the main thread, so
        // GetCodeObserver can update the view.
        RetrofitManager.getInstance()
                .api()
                .getCode(smsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetCodeObserver(this,
                                view.getActivity(),
                                "base/meeu/app/base/getCode",
                                smsRequest
                        )
                );
    }

    public void verifyCode(String tel, String verifyCode) {
        // Codes of any other length are ignored without feedback.
        if (verifyCode.length() == 4) {
            this.view.showLoadingView(R.string.txt_register_loading, null, false);
            // A new callback is set before each attempt, carrying the phone number used for saving
            // the session and for tracking.
            store.setCallback(new RegisterObserver(this, tel));
            store.startMemberRegist(tel, verifyCode);
        }
    }

    public final void registerZhihuUser() {
        final ZhihuRegisterReq request = new ZhihuRegisterReq();
        request.andriodId = LanguageUtil.getAndroidId();
        request.imei = LanguageUtil.getImei();
        // There is no observeOn, so the generic ApiObserver receives the response on the IO
        // thread, and nothing here waits for or reads the result.
        RetrofitManager.getInstance()
                .api()
                .zhihuRegisterReq(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<>("user/meeu/admin/zhihu/register"));
    }
}
