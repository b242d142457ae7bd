/*
 * Continues LoginManager's sign-in chain once the device id lookup finishes. Success stores the id
 * and moves on to the location step; failure ends the chain.
 */
package app.dating.chat;

import app.analytics.AnalyticsTracker;
import app.analytics.DeviceIdHelper;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.retrofit.ApiException;

public class DeviceIdListener implements DeviceIdHelper.DeviceIdListener {

    public final LoginManager loginManager;
    public DeviceIdListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onDeviceIdReceived(String deviceNo) {
        // Storing the id first means a later loadDeviceNo on the same manager skips the lookup.
        loginManager.setDeviceNo(deviceNo);
        loginManager.loadLocation();
    }

    @Override
    public void onDeviceIdFailed() {
        // Device sign-in (type 4) does not report the failure
        if (loginManager.getLoginType() != 4 && loginManager.getCallback() != null) {
            AnalyticsTracker.removeTimer("memberRegist");
            loginManager.getCallback().onError(new ApiException(null, loginManager.getActivity().getString(R.string.get_device_id_failed_tips)));
        }
    }
}
