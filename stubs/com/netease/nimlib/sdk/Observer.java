// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): an observer the in-process message hub
// (com.netease.nimlib.standin.MessageHub) calls on the main looper.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
