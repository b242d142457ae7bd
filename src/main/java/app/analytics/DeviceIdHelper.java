package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

import app.util.PrefUtils;
import app.util.StringUtils;

/**
 * Looks up the device id sent as deviceNo at login and with the device report. The system's
 * ANDROID_ID is used; a device without one gets an id made once for this install and kept in the
 * preferences under "DeviceId". The result is delivered on the main thread.
 */
public class DeviceIdHelper {

    public interface DeviceIdListener {
        void onDeviceIdReceived(String deviceId);

        void onDeviceIdFailed();
    }

    public void getDeviceId(Context context, final DeviceIdListener listener) {
        final String deviceId = readDeviceId(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(deviceId)) {
                    listener.onDeviceIdFailed();
                } else {
                    listener.onDeviceIdReceived(deviceId);
                }
            }
        });
    }

    /**
     * Null when no id can be read or stored.
     */
    public final String readDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isNotEmpty(id)) {
                return id;
            }
            id = PrefUtils.getString2(context, "DeviceId");
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PrefUtils.putString2(context, "DeviceId", id);
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
