// Stand-in for the NetEase NIM SDK: keeps the registered vendor-push handler. There is no vendor push
// on this machine, so nothing calls it on its own.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
