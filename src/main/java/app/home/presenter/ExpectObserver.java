/*
 * Runs the chained own-home load step for the user's expectation text. On success the text is
 * shown, the step is marked loaded and loadExperience is called next. A failure or an error shows
 * the default fail view, and the chain goes no further.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetUserExpectRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取个人期望
 */
public class ExpectObserver extends ApiObserver<GetUserExpectRes> {

    public final HomePresenter presenter;

    public ExpectObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserExpectRes getUserExpectRes) {
        super.onNext(getUserExpectRes);
        if (getUserExpectRes.success) {
            // A success with no data still counts as loaded; the empty string replaces any text
            // shown earlier.
            if (getUserExpectRes.data != null) {
                ((UserHomeView) presenter.getView()).showMessage(getUserExpectRes.data.describtion);
            } else {
                ((UserHomeView) presenter.getView()).showMessage("");
            }
            presenter.expectLoaded = true;
            presenter.loadExperience();
        } else {
            ((UserHomeView) presenter.getView()).showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showDefaultFailView();
    }
}
