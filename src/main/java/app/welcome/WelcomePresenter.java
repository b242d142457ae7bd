/*
 * Drives the welcome page. init records an install event and reports the device id unless a report
 * time is already stored. autoLogin reads the saved session from preferences and either logs in
 * with it or calls showError(null). login attaches a fresh LoginCallback before starting the
 * request, and that callback reaches the view through getWelcomeView.
 */
package app.welcome;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.base.BaseActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.DeviceIdHelper;
import app.dating.chat.LoginManager;
import app.ui.mvp.BasePresenter;
import app.util.PrefUtils;
import app.util.StringUtils;

/**
 * 欢迎页
 */
public class WelcomePresenter extends BasePresenter<WelcomeView> implements WelcomeContract {
    public LoginManager requester;
    
    public WelcomePresenter(WelcomeView view) {
        super(view);

        this.requester = new LoginManager(view.getActivity());
    }

    /**
     * 供登录回调访问页面
     */
    WelcomeView getWelcomeView() {
        return view;
    }

    public final void login(String tel, String token, long userId) {
        // A new callback is set on each login so the result carries this phone number, and it has
        // to be set before the request starts.
        requester.setCallback(new LoginCallback(this, tel));
        requester.startRegisteredLogin(tel, token, userId);
    }
    
    public void autoLogin() {
        BaseActivity activity = view.getActivity();
        // Login happens only when LoginStatus is 1, LoginType is 1, phone and token are stored,
        // and userId is not -1. A missing userId reads as -1 and ends in showError(null).
        if (PrefUtils.getInt2(activity, "LoginStatus") == 1) {
            int type = PrefUtils.getInt2(activity, "LoginType");
            if (type == 1) {
                String phone = PrefUtils.getString2(activity, "Tel");
                String token = PrefUtils.getString2(activity, "Token");
                long userId  = PrefUtils.getLong3(activity, "UserId", -1L);
                if(userId != -1L && StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(token)) {
                    login(phone, token, userId);
                } else {
                    view.showError(null);
                }
            } else {
                view.showError(null);
            }
        } else {
            view.showError(null);
        }
    }

    public void init() {
        AnalyticsTracker.trackAppInstall();
        reportDeviceInfo();
    }

    /**
     * 上报设备id
     */
    public final void reportDeviceInfo() {
        //判断是否已经上报设备id
        long time = PrefUtils.getLong3(MyApplication.getInstance(), "AddUserDeviceActInfos", -1L);
        // A stored time above zero means an earlier report succeeded, while the default of -1 lets
        // the report run.
        if(time > 0) {
            return;
        }
        //上报设备id
        DeviceIdHelper deviceId = new DeviceIdHelper();
        deviceId.getDeviceId(MyApplication.getInstance(), new DeviceReportCallback(this));
    }
}
