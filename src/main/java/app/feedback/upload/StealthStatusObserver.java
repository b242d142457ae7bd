/*
 * Handles the member-stealth response by copying its status into activityTimeStatus and
 * activityTimeSwitch. Unlike the other status observers, it chains no further load; on success it
 * calls activity.resetPageState. An unsuccessful response or an error shows the default fail view.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.user.GetMemberStealthRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.NumberUtils;

public class StealthStatusObserver extends ApiObserver<GetMemberStealthRes> {

    public final PrivacySettingActivity activity;

    public StealthStatusObserver(PrivacySettingActivity activity, Context context, String url) {
        super(context, url);
        this.activity = activity;
    }

    @Override
    public void onNext(GetMemberStealthRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // A missing status defaults to 0, so the switch ends up unchecked; 1 means checked.
            int status = NumberUtils.unboxInt(res.data.status, 0);
            if (status != activity.activityTimeStatus) {
                // Stored before setChecked, so a listener that compares against
                // activityTimeStatus, such as StealthSwitchListener, finds no change.
                activity.activityTimeStatus = status;
                activity.activityTimeSwitch.setChecked(status == 1);
            }
            activity.resetPageState();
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
