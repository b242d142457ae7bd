/*
 * Handles the privacy update response for the requested status. A transport error hides the
 * loading view and restores privacySwitch at once. A response goes to LocationUpdateRunnable
 * through runDelayed with a delay argument of 200.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class LocationUpdateObserver extends ApiObserver<BaseRes> {

    public final PrivacySettingActivity activity;
    public final Integer status;

    public LocationUpdateObserver(PrivacySettingActivity activity, Context context, String url, Integer status) {
        super(context, url);
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.hideLoadingView();
        // A privacyStatus of 0 means checked, so the switch goes back to the last confirmed state.
        activity.privacySwitch.setChecked(activity.privacyStatus == 0);
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        activity.runDelayed(new LocationUpdateRunnable(this, res), 200);
    }
}
