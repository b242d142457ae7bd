// Stand-in for the NetEase NIM SDK: start options. The in-process hub needs neither the app key nor
// the vendor push settings; they are kept only because the app sets them.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public String appKey;
    public MixPushConfig mixPushConfig;
}
