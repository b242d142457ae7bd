// Stand-in for the Baidu location SDK (com.baidu.location), plain, not rebuilt: a device whose
// position is a setting. start() reports one network fix (loc type 161) to the registered listeners on
// the main looper; stop() drops a report not yet delivered. The fix comes from the system properties
// app.location.lat / .lng / .province / .city / .district / .country / .address (default: Tianhe
// district, Guangzhou, 23.129 / 113.264).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    static BDLocation currentLocation() {
        double lat = number(System.getProperty("app.location.lat"), 23.129);
        double lng = number(System.getProperty("app.location.lng"), 113.264);
        String country = System.getProperty("app.location.country", "中国");
        String province = System.getProperty("app.location.province", "广东省");
        String city = System.getProperty("app.location.city", "广州市");
        String district = System.getProperty("app.location.district", "天河区");
        String address = System.getProperty("app.location.address", country + province + city + district);
        // 161: a network fix, the kind the app accepts (with 61, a GPS fix).
        return new BDLocation(161, lat, lng, country, province, city, district, address);
    }

    private static double number(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
