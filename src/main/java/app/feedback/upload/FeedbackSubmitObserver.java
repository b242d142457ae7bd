/*
 * Handles the feedback submission response for FeedbackActivity. Every outcome first hides the
 * loading view. A failed response or an error shows the failure toast. A success shows the result
 * animation, whose FinishOnAnimCallback finishes the activity once the result is shown.
 */
package app.feedback.upload;

import android.content.Context;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.setting.FeedbackActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class FeedbackSubmitObserver extends ApiObserver<BaseRes> {

    public final FeedbackActivity activity;

    public FeedbackSubmitObserver(FeedbackActivity activity, Context context, String apiUrl) {
        super(context, apiUrl);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        activity.hideLoadingView();
        activity.showToast(R.string.tips_post_feedback_fail);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        activity.hideLoadingView();
        if (baseRes.success) {
            // Stops before touching resultAnim when the activity is already destroyed, so no
            // animation and no finish follow.
            if (activity.isDestroyed()) {
                return;
            }
            activity.resultAnim.setText(R.string.tips_post_feedback_success);
            activity.resultAnim.setListener(new FinishOnAnimCallback(this));
            activity.resultAnim.setVisibility(View.VISIBLE);
        } else {
            activity.showToast(R.string.tips_post_feedback_fail);
        }
    }

}
