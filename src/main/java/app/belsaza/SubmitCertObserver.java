/*
 * Finishes the certification flow once the proof has been submitted. The page is refreshed in
 * every outcome. Only a successful response closes the activity with RESULT_OK; a failed response
 * or a network error keeps the screen open with a failure toast.
 */
package app.belsaza;

import com.zalnotia.meeu.R;

import android.app.Activity;
import android.content.Context;

import com.zalnotia.meeu.group.me.certification.RPBelsaZaPicActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * Handles the result of submitting the ID proof.
 */
public class SubmitCertObserver extends ApiObserver<BaseRes> {
    public final RPBelsaZaPicActivity activity;

    public SubmitCertObserver(RPBelsaZaPicActivity activity, Context context, String progressHint) {
        super(context, progressHint);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        RPBelsaZaPicActivity.refreshPage(activity);
        activity.showToast(R.string.txt_submit_failed);
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        RPBelsaZaPicActivity.refreshPage(activity);
        if (res.success) {
            activity.showToast(R.string.common_submit_success);
            // The result is set before finish() so the calling screen receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.showToast(R.string.txt_submit_failed);
        }
    }
}
