// Stand-in for the NetEase NIM SDK: phone-vendor push settings. No vendor push exists here; the
// values are only kept.
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmCertificateName;
    public String xmAppId;
    public String xmAppKey;
    public String hwCertificateName;
    public String vivoCertificateName;
    public String oppoCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
}
