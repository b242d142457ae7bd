// Part of the NetEase NIM stand-in (not an SDK class): an InvocationFuture whose outcome is already
// known; the callback is run on the main looper.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

final class HubFuture<T> implements InvocationFuture<T> {
    static final int SUCCESS = 200;

    private final int code;
    private final T result;

    private HubFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    static <T> HubFuture<T> success(T result) {
        return new HubFuture<>(SUCCESS, result);
    }

    static <T> HubFuture<T> failed(int code) {
        return new HubFuture<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MessageHub.post(new Runnable() {
            @Override
            public void run() {
                if (code == SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
