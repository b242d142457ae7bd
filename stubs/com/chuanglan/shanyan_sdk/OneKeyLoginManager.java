// Stand-in for the ShanYan one-key carrier login SDK (com.chuanglan.shanyan_sdk), plain, not rebuilt.
// One-key login needs a SIM and the carrier's gateway, and neither exists on this machine, so:
// init and the phone-number prefetch report failure (code 1023, "no SIM / carrier gateway
// unavailable"), the auth page cannot open and openLoginAuth reports the same error, the action and
// login listeners are never called, and finishAuthActivity / setLoadingVisibility do nothing.
// Results are posted on the main looper.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import onekey.listener.ActionResultListener;
import onekey.listener.InitResultListener;
import onekey.listener.LoginResultListener;
import onekey.listener.OpenAuthResultListener;
import onekey.listener.PhoneInfoResultListener;

public class OneKeyLoginManager {
    /** Failure code of every one-key call here (1022 would be success). */
    public static final int CODE_UNAVAILABLE = 1023;
    public static final String MESSAGE_UNAVAILABLE = "no SIM / carrier gateway unavailable";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
            }
        }, listener);
    }

    public void getPhoneInfo(final PhoneInfoResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPhoneInfoResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
            }
        }, listener);
    }

    public void openLoginAuth(boolean finishOnSuccess, final OpenAuthResultListener openListener,
                              LoginResultListener loginListener) {
        post(new Runnable() {
            @Override
            public void run() {
                openListener.onOpenAuthResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
            }
        }, openListener);
    }

    public void setActionListener(ActionResultListener listener) {
    }

    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    private static void post(Runnable task, Object listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
