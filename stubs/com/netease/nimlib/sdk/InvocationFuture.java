// Stand-in for the NetEase NIM SDK: the pending result of a call; the callback set here is invoked on
// the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
