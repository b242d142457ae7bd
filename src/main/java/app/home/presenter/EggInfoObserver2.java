/*
 * Delivers the egg-info query result to the user home view. A successful response is shown as it
 * is and sets eggInfoLoaded on the presenter. A failed response or an error passes null to
 * showEggInfo.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class EggInfoObserver2 extends ApiObserver<QueryEggInfoRes> {
    public final HomePresenter presenter;

    public EggInfoObserver2(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(QueryEggInfoRes response) {
        super.onNext(response);
        if (response.success) {
            ((UserHomeView) presenter.getView()).showEggInfo(response);
            presenter.eggInfoLoaded = true;
            // The return stops the null fallback below from also running.
            return;
        }
        ((UserHomeView) presenter.getView()).showEggInfo(null);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView) presenter.getView()).showEggInfo(null);
    }
}
