/*
 * Finishes the FeedbackActivity held by its FeedbackSubmitObserver once the result animation
 * reports that it has been shown.
 */
package app.feedback.upload;

import com.zalnotia.meeu.common.view.ResultAnimView;

// 结果动画回调时关闭反馈页面
public class FinishOnAnimCallback implements ResultAnimView.ResultListener {

    public final FeedbackSubmitObserver observer;

    public FinishOnAnimCallback(FeedbackSubmitObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResultShown() {
        observer.activity.finish();
    }

}
