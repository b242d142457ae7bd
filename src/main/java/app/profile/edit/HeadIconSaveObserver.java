/*
 * Handles the reply to saving a new head icon URL on UserIconModifyActivity. Both paths hide the
 * loading view first. On success the URL is stored in preferences under HeadPicUrl, event type 1
 * is posted, and the activity finishes with RESULT_OK. A failure or error shows a toast and leaves
 * the activity open.
 */
package app.profile.edit;

import android.app.Activity;
import android.content.Context;

import app.event.Payload;
import app.util.PrefUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.UserIconModifyActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class HeadIconSaveObserver extends ApiObserver<BaseRes> {
    private final UserIconModifyActivity activity;
    private final String headUrl;

    public HeadIconSaveObserver(UserIconModifyActivity activity, Context context, String tag, String headUrl) {
        super(context, tag);
        this.activity = activity;
        this.headUrl = headUrl;
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        activity.hideLoadingView();
        activity.showToast(R.string.toast_save_failed);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        activity.hideLoadingView();
        if (baseRes.success) {
            // PrivilegeObserver reads this same HeadPicUrl key to load the header image.
            PrefUtils.putString2(activity, "HeadPicUrl", headUrl);
            EventBus.getDefault().post(new Payload(1));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.showToast(baseRes.msg);
        }
    }
}
