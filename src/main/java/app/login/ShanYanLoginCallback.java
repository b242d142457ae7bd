/*
 * Listener for the one-click login helper on the login screen. A received token is handed to
 * ShanYanLoginActivity, and a pre-fetch failure is tracked and shown as a toast. A back press or a
 * login error falls back to phone-number login. Start and cancel events do nothing.
 */
package app.login;

import app.analytics.AnalyticsTracker;
import app.analytics.OneKeyLoginHelper;

import com.zalnotia.meeu.group.login.LoginActivity;
import com.zalnotia.meeu.group.login.ShanYanLoginActivity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public class ShanYanLoginCallback implements OneKeyLoginHelper.LoginListener {
    public final LoginActivity activity;

    public ShanYanLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTokenReceived(String token) {
        ShanYanLoginActivity.startWithToken(activity, token);
    }

    @Override
    public void onPreFetchError(String error) {
        // Both events carry fixed labels with the SDK error text appended.
        AnalyticsTracker.trackLogin("\u95ea\u9a8c", false, "\u95ea\u9a8c\u767b\u5f55\u5931\u8d25_" + error);
        AnalyticsTracker.trackOneClickLogin(false, "\u95ea\u9a8cSDK\u5931\u8d25_" + error);
        activity.showToast(error);
    }

    @Override
    public void onBackClicked() {
        activity.openTelLogin();
    }

    @Override
    public void onLoginError(String error) {
        // The SDK's auth screen is closed before switching to phone login.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        AnalyticsTracker.trackOneClickLogin(false, "\u95ea\u9a8cSDK\u5931\u8d25_" + error);
        activity.openTelLogin();
    }
}
