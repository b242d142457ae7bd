package app.analytics;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import org.json.JSONObject;

import app.util.Logger;
import onekey.listener.LoginResultListener;
import onekey.listener.OpenAuthResultListener;
import onekey.listener.PhoneInfoResultListener;

/**
 * One-key carrier login through the ShanYan SDK. startLogin initialises the SDK once per process
 * (SanYanInitListener), prefetches the SIM's number and then opens the SDK's auth page; the token
 * it returns goes to the LoginListener, which finishes the login with the server. Every failure on
 * the way reaches the listener as a prefetch or login error.
 */
public class OneKeyLoginHelper {

    /** App id under which the SDK is initialised. */
    public static final String APP_ID = "meeu";

    /** Init success and prefetch success. */
    public static final int CODE_READY = 1022;
    /** Auth page opened, or token received. */
    public static final int CODE_SUCCESS = 1000;
    /** The user left the auth page with its back button. */
    public static final int CODE_BACK = 1011;

    /**
     * Set once the SDK has been initialised, so later logins go straight to the prefetch.
     */
    public static boolean deviceIdReady;

    public final Activity activity;
    public LoginListener listener;

    public OneKeyLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public interface LoginListener {
        void onStart();

        void onCancel();

        void onTokenReceived(String token);

        void onPreFetchError(String error);

        void onBackClicked();

        void onLoginError(String error);
    }

    public void startLogin(LoginListener listener) {
        this.listener = listener;
        listener.onStart();
        if (deviceIdReady) {
            prefetchPhone(this);
        } else {
            OneKeyLoginManager.getInstance().init(activity.getApplicationContext(), APP_ID, new SanYanInitListener(this));
        }
    }

    public static void setDeviceIdReady(boolean ready) {
        deviceIdReady = ready;
    }

    /**
     * Asks the carrier for the SIM's number; only then can the auth page open.
     */
    public static void prefetchPhone(final OneKeyLoginHelper helper) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoResultListener() {
            @Override
            public void onPhoneInfoResult(int code, String result) {
                Logger.log("SanYan prefetch code=" + code + ", result=" + result);
                if (code == CODE_READY) {
                    helper.openAuthPage();
                } else {
                    reportPreFetchError(helper, code, result, "预取号失败");
                }
            }
        });
    }

    public static void reportPreFetchError(OneKeyLoginHelper helper, int code, String result, String msg) {
        Logger.log("SanYan " + msg + " code=" + code + ", result=" + result);
        if (helper.isLeft()) {
            return;
        }
        helper.listener.onPreFetchError(msg + "_" + code);
    }

    public final void openAuthPage() {
        OneKeyLoginManager.getInstance().setActionListener(new ShanYanActionListener(this));
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenAuthResultListener() {
            @Override
            public void onOpenAuthResult(int code, String result) {
                Logger.log("SanYan openLoginAuth code=" + code + ", result=" + result);
                if (code != CODE_SUCCESS && !isLeft()) {
                    listener.onLoginError(code + "_" + result);
                }
            }
        }, new LoginResultListener() {
            @Override
            public void onLoginResult(int code, String result) {
                Logger.log("SanYan login code=" + code + ", result=" + result);
                if (isLeft()) {
                    return;
                }
                if (code == CODE_SUCCESS) {
                    String token = readToken(result);
                    if (token == null) {
                        listener.onLoginError(code + "_" + result);
                    } else {
                        listener.onTokenReceived(token);
                    }
                } else if (code == CODE_BACK) {
                    listener.onBackClicked();
                } else {
                    listener.onLoginError(code + "_" + result);
                }
            }
        });
    }

    /**
     * A result that arrives after the login screen has gone is dropped, and the listener hears
     * onCancel instead.
     */
    public final boolean isLeft() {
        if (listener == null) {
            return true;
        }
        if (activity.isFinishing()) {
            listener.onCancel();
            return true;
        }
        return false;
    }

    /**
     * The login result is JSON with the token under "token"; null when it has none.
     */
    public static String readToken(String result) {
        try {
            String token = new JSONObject(result).optString("token", null);
            return token == null || token.length() == 0 ? null : token;
        } catch (Exception e) {
            return null;
        }
    }
}
