/*
 * Handles the egg info query for EggInfoPresenter: a successful response resets the page state and
 * shows the returned list, an unsuccessful one shows the default fail view and the server message,
 * and a transport error shows only the fail view.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class EggInfoObserver extends ApiObserver<QueryEggInfoRes> {
    public final EggInfoPresenter presenter;

    public EggInfoObserver(EggInfoPresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(QueryEggInfoRes queryEggInfoRes) {
        super.onNext(queryEggInfoRes);
        if (queryEggInfoRes.success) {
            presenter.getView().resetPageState();
            presenter.getView().showEggInfo(queryEggInfoRes.data);
        } else {
            presenter.getView().showDefaultFailView();
            presenter.getView().showToast(queryEggInfoRes.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.getView().showDefaultFailView();
    }
}
