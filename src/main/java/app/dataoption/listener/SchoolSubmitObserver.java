/*
 * Handles the server's reply to the school submission. On success it posts a SoundSetting event
 * and returns the school to the caller with RESULT_OK. On an error or an unsuccessful reply it
 * shows a request-failed toast.
 */
package app.dataoption.listener;

import android.app.Activity;
import android.content.Intent;

import app.event.SoundSetting;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class SchoolSubmitObserver extends ApiObserver<BaseRes> {

    public final SchoolSelectActivity activity;

    public SchoolSubmitObserver(SchoolSelectActivity activity, String tag) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        // The loading indicator is hidden first, on both the error path and the reply path.
        activity.hideLoading();
        activity.showToast(R.string.request_failed);
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        activity.hideLoading();

        if (res.success) {
            EventBus.getDefault().post(new SoundSetting(5,
                    true));

            // 构造选择结果回传信息
            Intent intent = new Intent();
            // The caller reads the school back under the SelectSchool key. The screen finishes
            // only on success, so after a failure the user stays on it.
            intent.putExtra("SelectSchool", activity.selectedSchool);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        } else {
            activity.showToast(R.string.request_failed);
        }

    }
}
