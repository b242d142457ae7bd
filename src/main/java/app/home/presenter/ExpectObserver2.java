/*
 * Shows the matched user's expectation text on the user home view. Success with data passes
 * data.describtion, success without data passes an empty string, and a failed response or an error
 * passes null. This gives the view distinct values for empty and failed.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetMatchUserExpectRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class ExpectObserver2 extends ApiObserver<GetMatchUserExpectRes> {
    public final HomePresenter presenter;

    public ExpectObserver2(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetMatchUserExpectRes response) {
        super.onNext(response);
        if (response.success) {
            if (response.data != null) {
                ((UserHomeView) presenter.getView()).showMessage(response.data.describtion);
            } else {
                ((UserHomeView) presenter.getView()).showMessage("");
            }
            // expectLoaded is set only on success, and the return skips the null fallback.
            presenter.expectLoaded = true;
            return;
        }
        ((UserHomeView) presenter.getView()).showMessage(null);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView) presenter.getView()).showMessage(null);
    }
}
