/*
 * A refresh handler for egg info. It updates the view only on success. Unlike the first-load
 * observer, it neither sets eggInfoLoaded nor clears the view on failure, so the data already
 * shown stays in place.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class EggInfoRefreshObserver extends ApiObserver<QueryEggInfoRes> {
    public final HomePresenter presenter;

    public EggInfoRefreshObserver(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(QueryEggInfoRes response) {
        super.onNext(response);
        if (response.success) {
            ((UserHomeView) presenter.getView()).showEggInfo(response);
        }
    }
}
