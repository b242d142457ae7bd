/*
 * Receives the one-key login SDK's init result for a OneKeyLoginHelper host and logs it. On code
 * 1022 it marks the device id ready and prefetches the phone; any other code is reported as a
 * prefetch error.
 */
package app.analytics;

import app.util.Logger;
import onekey.listener.InitResultListener;

public class SanYanInitListener implements InitResultListener {

    public final OneKeyLoginHelper host;

    public SanYanInitListener(OneKeyLoginHelper host) {

        this.host = host;
    }

    @Override
    public void onInitResult(int code, String result) {
        Logger.log("SanYan init code=" + code + ", result=" + result);
        if (1022 == code) {
            OneKeyLoginHelper.setDeviceIdReady(true);
            OneKeyLoginHelper.prefetchPhone(this.host);
        } else {
            OneKeyLoginHelper.reportPreFetchError(this.host, code, result, "初始化失败");
        }
    }
}
