/*
 * Shows the matched user's self-description as the home page title. Success with data passes
 * data.describtion, success without data passes an empty string, and a failure or an error passes
 * null.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetMatchUserSelfdescribeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class SelfDescribeObserver2 extends ApiObserver<GetMatchUserSelfdescribeRes> {
    public final HomePresenter presenter;

    public SelfDescribeObserver2(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetMatchUserSelfdescribeRes response) {
        super.onNext(response);
        if (response.success) {
            if (response.data != null) {
                ((UserHomeView) presenter.getView()).showTitle(response.data.describtion);
            } else {
                ((UserHomeView) presenter.getView()).showTitle("");
            }
            // Only the success path sets selfdescribeLoaded. Its return stops the null fallback
            // from also running.
            presenter.selfdescribeLoaded = true;
            return;
        }
        ((UserHomeView) presenter.getView()).showTitle(null);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView) presenter.getView()).showTitle(null);
    }
}
