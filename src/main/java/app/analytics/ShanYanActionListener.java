/*
 * Logs every action result from the one-key login SDK for its OneKeyLoginHelper host. Only action
 * type 1 also records an OClickLogpage event with isOneClickLogin false.
 */
package app.analytics;

import app.util.Logger;
import onekey.listener.ActionResultListener;

public class ShanYanActionListener implements ActionResultListener {

    public final OneKeyLoginHelper host;

    public ShanYanActionListener(OneKeyLoginHelper host) {
        this.host = host;
    }

    @Override
    public void onActionResult(int type, int code, String result) {
        Logger.log("ShanYan ActionListner type=" + type + ", code=" + code + ", message=" + result);
        if (type == 1) {
            AnalyticsTracker.trackOneClickLogPage(false);
        }
    }
}
