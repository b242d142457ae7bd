/*
 * Delivers the reply of a lookup of another user's egg to the home view, together with the tapped
 * egg, so the view knows which row to update.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class OtherEggInfoObserver extends ApiObserver<QueryOthersEggInfoRes> {

    public final EggInfo egg;
    public final HomePresenter presenter;

    public OtherEggInfoObserver(HomePresenter presenter, Context context, String loading, EggInfo egg) {
        super(context, loading);
        this.presenter = presenter;
        this.egg = egg;
    }

    @Override
    public void onNext(QueryOthersEggInfoRes res) {
        super.onNext(res);
        ((UserHomeView)presenter.getView()).showOtherEggInfo(egg, res);
    }

    @Override
    public void onError(Throwable e) {
        // Errors reuse the same view call with a null response, so the view must treat null as the
        // failure case.
        super.onError(e);
        ((UserHomeView)presenter.getView()).showOtherEggInfo(egg, null);
    }

}
