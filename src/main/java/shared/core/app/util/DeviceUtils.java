package shared.core.app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Device facts for the device-report request.
 */
public final class DeviceUtils {

    /**
     * The Wi-Fi MAC address the system reports (a fixed placeholder since API 23), or "" when it
     * can't be read.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getMacAddress(Context context) {
        if (context == null) return "";
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
