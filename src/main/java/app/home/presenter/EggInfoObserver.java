/*
 * Runs one step of the presenter's chained own-home load. A successful response is shown, the step
 * is marked loaded and loadSelfdescribe starts the next step. A failed response or an error stops
 * the chain at the default fail view.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 查询 Egg 信息
 */
public class EggInfoObserver extends ApiObserver<QueryEggInfoRes> {

    public final HomePresenter presenter;

    public EggInfoObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(QueryEggInfoRes queryEggInfoRes) {
        super.onNext(queryEggInfoRes);
        // Only the success flag is checked here, not data; the whole response goes to showEggInfo.
        if (queryEggInfoRes.success) {
            ((UserHomeView) presenter.getView()).showEggInfo(queryEggInfoRes);
            presenter.eggInfoLoaded = true;
            presenter.loadSelfdescribe();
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
