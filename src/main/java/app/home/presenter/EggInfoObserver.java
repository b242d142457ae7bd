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

    /**
     * Second step of the chain. Success shows the egg info and starts the self-describe request; a
     * failed response or error shows the load error.
     */
    @Override
    public void onNext(QueryEggInfoRes queryEggInfoRes) {
        super.onNext(queryEggInfoRes);
        if (queryEggInfoRes.success) {
            ((HomeView) presenter.getView()).showEggInfo(queryEggInfoRes);
            presenter.setEggInfoLoaded(true);
            HomePresenter.loadSelfdescribe(presenter);
        } else {
            ((HomeView) presenter.getView()).showLoadError();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((HomeView) presenter.getView()).showLoadError();
    }
}
