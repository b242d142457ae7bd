/*
 * Collects the OSS URLs emitted by the upload chain into the caller's list and, on completion,
 * submits them with postFeedback. Its subscription goes into the activity's disposable container.
 * An error shows a toast, hides the loading view and skips posting.
 */
package app.feedback.upload;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.setting.FeedbackActivity;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedbackSubscriber implements Observer<String> {

    public final FeedbackActivity activity;
    public final List<String> results;

    public FeedbackSubscriber(FeedbackActivity activity, List<String> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposable.add(d);
    }

    @Override
    public void onNext(String ossFileUrl) {
        // The list is stored by reference, so the caller's list fills as well.
        results.add(ossFileUrl);
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showToast(R.string.tips_feedback_fail);
        activity.hideLoadingView();
    }

    @Override
    public void onComplete() {
        // Reached only if no error occurred. If nothing was emitted, results is passed on as the
        // caller supplied it.
        activity.postFeedback(results);
    }

}
