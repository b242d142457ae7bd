/*
 * Turns a device id into a report request. When the id arrives, it builds the body from the id and
 * the analytics anonymous id, sends it, and lets AddDeviceObserver record success.
 */
package app.welcome;

import com.zalnotia.meeu.network.bean.user.AddUserDeviceActInfosReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.analytics.AnalyticsTracker;
import app.analytics.DeviceIdHelper;
import io.reactivex.schedulers.Schedulers;

/**
 * 上报设备id
 */
public class DeviceReportCallback implements DeviceIdHelper.DeviceIdListener {
    public final WelcomePresenter presenter;

    public DeviceReportCallback(WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeviceIdReceived(String deviceId) {
        AddUserDeviceActInfosReq body = new AddUserDeviceActInfosReq();
        body.userId = 0L;
        body.token = "";
        body.sex = 0;
        body.deviceId = deviceId;
        body.distinctId = AnalyticsTracker.getAnonymousId();
        // subscribeOn moves the request onto an io thread, and no observeOn follows, so the
        // observer's callbacks are not switched back to the main thread here.
        RetrofitManager.getInstance().api().addUserDeviceActInfos(body)
                .subscribeOn(Schedulers.io()).subscribe(new AddDeviceObserver(this,
                        "user/meeu/app/user/addUserDeviceActInfos"));
    }

    @Override
    public void onDeviceIdFailed() {

    }
}
