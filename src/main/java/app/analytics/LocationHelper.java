/*
 * Obtains a single usable location fix from the Baidu location client. The constructor configures
 * the client, and start stores the callback and allows three attempts. Each result the receiver
 * gets is passed to onLocation. A result is usable only when it is non-null and has one of the two
 * accepted location types, and anything else uses up an attempt. The client is stopped on the
 * first usable fix or when the attempts run out, and the stored callback then gets onSuccess or
 * onFailure.
 */
package app.analytics;

import android.app.Application;

import com.baidu.location.LocationClientOption;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import app.util.Logger;

/**
 * 定位
 */
public final class LocationHelper {
    public LocationClient client = null;
    public LocationCallback listener;
    /**
     * Attempts left before giving up. start resets it to 3, and every result lowers it by one,
     * usable or not.
     */
    public int pendingCount;

    public LocationHelper(Application application) {
        initClient(application);
    }

    public final void initClient(Application application) {
        client = new LocationClient(application);
        client.registerLocationListener(new LocationReceiver());//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("BD09ll");
        // With a scan span of 1000 ms the client reports repeatedly, which is what lets onLocation
        // count several attempts.
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void start(LocationCallback listener) {
        this.listener = listener;
        // Resetting here gives each start a fresh budget; with 3, the results null, null, null end
        // in onFailure on the third.
        this.pendingCount = 3;
        client.start();
    }

    public final void onLocation(BDLocation location) {
        // The count drops before the checks, so a usable fix still succeeds on the last attempt,
        // and a third failure takes the count from 1 to 0 and fails.
        pendingCount--;
        if (location != null) {
            client.stop();
            listener.onSuccess(location);
        } else if (pendingCount <= 0) {
            client.stop();
            listener.onFailure();
        }
    }

    public interface LocationCallback {
        void onSuccess(BDLocation location);

        void onFailure();
    }

    /**
     * 定位结果回调
     */
    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Logger.log("locType=" + location.getLocType());
                int locType = location.getLocType();
                // 仅处理类型 61 和 161 的定位结果
                if (locType == 61 || locType == 161) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("纬度 lat=").append(location.getLatitude());
                    sb.append(", 经度 lon=").append(location.getLongitude());
                    sb.append("，").append(location.getAddrStr());
                    Logger.log(sb.toString());
                    onLocation(location);
                } else {
                    // A result with any other type counts as a failed attempt, the same as a null
                    // location.
                    onLocation(null);
                }
            } else {
                Logger.log("location=null");
                onLocation(null);
            }
        }
    }
}
