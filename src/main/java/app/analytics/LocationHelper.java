package app.analytics;

import android.app.Application;

import com.baidu.location.LocationClientOption;

import d.c.c.b_2;
import d.c.c.c_2;
import d.c.c.f_2;
import app.util.Logger;

/**
 * 定位
 */
public final class LocationHelper {
    public f_2 client = null;
    public LocationCallback listener;
    public int pendingCount;

    public LocationHelper(Application application) {
        initClient(application);
    }

    public final void initClient(Application application) {
        client = new f_2(application);
        client.a(new LocationReceiver());//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.a(LocationClientOption.LocationMode.Hight_Accuracy);
        option.a("BD09ll");
        option.a(1000);
        option.f(true);
        option.e(true);
        option.c(false);
        option.a(false);
        option.b(5 * 60 * 1000);
        option.b(false);
        option.d(true);
        client.a(option);
    }

    public void start(LocationCallback listener) {
        this.listener = listener;
        // Allows three results per start; each start resets the count and replaces the listener.
        this.pendingCount = 3;
        client.e();
    }

    /**
     * Each result uses up one count. A location stops the client and goes to onSuccess at once.
     * null ends in onFailure only when the count reaches zero: 3 → 2 → 1 → 0 on the third null.
     */
    public final void onLocation(c_2 location) {
        pendingCount--;
        if (location != null) {
            client.f();
            listener.onSuccess(location);
        } else if (pendingCount <= 0) {
            client.f();
            listener.onFailure();
        }
    }

    public interface LocationCallback {
        void onSuccess(c_2 location);

        void onFailure();
    }

    /**
     * 定位结果回调
     */
    private class LocationReceiver extends b_2 {
        @Override
        public void a(c_2 location) {
            if (location != null) {
                Logger.log("locType=" + location.u());
                int locType = location.u();
                // 仅处理类型 61 和 161 的定位结果
                if (locType == 61 || locType == 161) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("纬度 lat=").append(location.t());
                    sb.append(", 经度 lon=").append(location.w());
                    sb.append("，").append(location.a());
                    Logger.log(sb.toString());
                    onLocation(location);
                } else {
                    onLocation(null);
                }
            } else {
                Logger.log("location=null");
                onLocation(null);
            }
        }
    }
}
