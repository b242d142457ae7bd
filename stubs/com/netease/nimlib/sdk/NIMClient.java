// Stand-in for the NetEase NIM SDK: entry point of the in-process message hub
// (com.netease.nimlib.standin.MessageHub). init starts a fresh hub (one per app process) and connects
// the backend stand-in's system messages to it (com.netease.nimlib.standin.ServerPushes).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.MessageHub;
import com.netease.nimlib.standin.ServerPushes;

public class NIMClient {
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        MessageHub.get().reset();
        ServerPushes.connect();
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> serviceClass) {
        return MessageHub.get().service(serviceClass);
    }

    public static StatusCode getStatus() {
        return MessageHub.get().getStatus();
    }
}
