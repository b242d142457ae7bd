/*
 * Handles the response of an update carrying the requested status for activityTimeSwitch. An error
 * hides the loading view and restores the switch at once. A response is applied by
 * StealthUpdateRunnable through runDelayed with a delay argument of 200.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class StealthUpdateObserver extends ApiObserver<BaseRes> {

    public final PrivacySettingActivity activity;
    public final Integer status;

    public StealthUpdateObserver(PrivacySettingActivity activity, Context context, String url, Integer status) {
        super(context, url);
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.hideLoadingView();
        // 1 means checked, so the switch goes back to the last confirmed activityTimeStatus.
        activity.activityTimeSwitch.setChecked(activity.activityTimeStatus == 1);
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        activity.runDelayed(new StealthUpdateRunnable(this, res), 200);
    }
}
