/*
 * Loads the privacy status into the activity. On success it stores res.data.status in
 * privacyStatus, syncs privacySwitch and then calls activity.loadActivityTimeStatus to continue
 * the loading chain. An unsuccessful response or an error shows the default fail view instead.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.user.GetPrivacyRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.NumberUtils;

public class LocationStatusObserver extends ApiObserver<GetPrivacyRes> {

    public final PrivacySettingActivity activity;

    public LocationStatusObserver(PrivacySettingActivity activity, Context context, String url) {
        super(context, url);
        this.activity = activity;
    }

    @Override
    public void onNext(GetPrivacyRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // Here 0 is the default and means checked, the reverse of the other statuses: 0 gives
            // setChecked(true) and 1 gives setChecked(false).
            int status = NumberUtils.unboxInt(res.data.status, 0);
            if (status != activity.privacyStatus) {
                // Assigned before setChecked, so a listener that compares against privacyStatus,
                // such as LocationSwitchListener, finds no change.
                activity.privacyStatus = status;
                activity.privacySwitch.setChecked(status == 0);
            }
            activity.loadActivityTimeStatus();
        } else {
            activity.showToast(res.msg);
            activity.showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        activity.showDefaultFailView();
    }
}
