/*
 * Click handler that passes the host's activity field, the extra carried by an ApiException and
 * the retryable flag to ApkInstaller.downloadApk, then reports the click to the Sensors Data
 * analytics SDK.
 */
package app.ui.loading;

import android.view.View;

import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home.presenter.ApkInstaller;

public class ApiErrorClickListener implements View.OnClickListener {

    public final BaseActivity activity;
    public final ApiException error;
    public final boolean retryable;

    public ApiErrorClickListener(BaseActivity activity, ApiException error, boolean retryable) {
        this.activity = activity;
        this.error = error;
        this.retryable = retryable;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ApkInstaller.downloadApk(activity.activity, error.getExtra(), retryable);
        // Tracking runs only after downloadApk returns, so an exception thrown there skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
