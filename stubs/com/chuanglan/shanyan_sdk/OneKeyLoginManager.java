// Stand-in for the ShanYan one-key carrier login SDK (com.chuanglan.shanyan_sdk), plain, not rebuilt.
// One-key login needs a SIM and the carrier's gateway, and neither exists on this machine, so: init
// (local to the SDK) and the prefetch answer "ready" (1022) without a number, but the carrier's auth
// page cannot open: openLoginAuth reports code 1023 "no SIM / carrier gateway unavailable" and no
// token is ever issued. The action and login listeners are never called, and finishAuthActivity /
// setLoadingVisibility do nothing. Results are posted on the main looper.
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
    /** Init and prefetch success. */
    public static final int CODE_READY = 1022;
    /** Failure code of the auth page here. */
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
                listener.onInitResult(CODE_READY, "init ok");
            }
        }, listener);
    }

    public void getPhoneInfo(final PhoneInfoResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPhoneInfoResult(CODE_READY, "prefetch ok");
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
