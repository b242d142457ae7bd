/*
 * Answers the query sent to url by copying res.data.status into the activity's stealthStatus
 * field. An unsuccessful response or a transport error stops the load chain and shows the
 * activity's default fail view. So loadMemberStealth runs only after a successful response that
 * has data.
 */
package app.feedback.upload;

import android.content.Context;

import com.zalnotia.meeu.group.setting.PrivacySettingActivity;
import com.zalnotia.meeu.network.bean.user.QueryStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.NumberUtils;

/**
 * Handles the activity-time status query. On success it syncs the stealth switch and chains
 * loadMemberStealth.
 */
public class ActiveStatusObserver extends ApiObserver<QueryStatusRes> {

    public final PrivacySettingActivity activity;

    public ActiveStatusObserver(PrivacySettingActivity activity, Context context, String url) {
        super(context, url);
        this.activity = activity;
    }

    @Override
    public void onNext(QueryStatusRes res) {
        super.onNext(res);
        if (res.success && res.data != null) {
            // A missing status defaults to 1, so an absent value ends up as setChecked(true).
            int status = NumberUtils.unboxInt(res.data.status, 1);
            // The switch is touched only when the value changed. stealthStatus is assigned before
            // setChecked, so a listener that compares against it, such as ActiveSwitchListener,
            // sees no difference and sends nothing.
            if (status != activity.stealthStatus) {
                activity.stealthStatus = status;
                activity.stealthSwitch.setChecked(status == 1);
            }
            activity.loadMemberStealth();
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
