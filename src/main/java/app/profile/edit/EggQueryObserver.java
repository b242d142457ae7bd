/*
 * Handles the egg list response for EggPresenter. A successful result resets the page state and
 * then shows the list; an unsuccessful result or a transport error shows the fail view.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class EggQueryObserver extends ApiObserver<QueryEggInfoRes> {
    public final EggPresenter presenter;

    public EggQueryObserver(EggPresenter presenter, Context context, String name) {
        super(context, name);
        this.presenter = presenter;
    }

    @Override
    public void onNext(QueryEggInfoRes res) {
        super.onNext(res);
        if (res.success) {
            EggPresenter.getEggSuccessView(presenter).resetPageState();
            EggPresenter.getEggListView(presenter).showEggInfoList(res.data);
        } else {
            EggPresenter.getEggFailureView(presenter).showDefaultFailView();
            // Only the unsuccessful-result path shows the server's message; onError shows the fail
            // view alone.
            EggPresenter.getEggMessageView(presenter).showToast(res.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        EggPresenter.getEggErrorView(presenter).showDefaultFailView();
    }
}
