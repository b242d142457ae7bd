/*
 * Handles the response to the device report. After the base observer's handling, a successful
 * response stores the current time under the key that WelcomePresenter.reportDeviceInfo checks, so
 * the report is not sent again.
 */
package app.welcome;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.PrefUtils;

/**
 * 上报设备id
 */
public class AddDeviceObserver extends ApiObserver<BaseRes> {
    public final DeviceReportCallback presenter;

    public AddDeviceObserver(DeviceReportCallback presenter, String api) {
        super(api);
        this.presenter = presenter;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        if (res.success) {
            PrefUtils.putLong2(MyApplication.getInstance(), "AddUserDeviceActInfos", System.currentTimeMillis());
        }
    }
}
