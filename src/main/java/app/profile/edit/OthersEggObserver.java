/*
 * Forwards a friend's egg query result to the view together with the egg that was queried.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class OthersEggObserver extends ApiObserver<QueryOthersEggInfoRes> {
    public final EggPresenter presenter;
    public final EggInfo eggInfo;

    public OthersEggObserver(EggPresenter presenter, Context context, String name, EggInfo eggInfo) {
        super(context, name);
        this.presenter = presenter;
        this.eggInfo = eggInfo;
    }

    @Override
    public void onNext(QueryOthersEggInfoRes res) {
        super.onNext(res);
        // The response is passed on without checking its success flag, so the view has to inspect
        // it.
        EggPresenter.getOthersSuccessView(presenter).showOthersEggInfo(eggInfo, res);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On error the view gets null in place of the response and has to handle that case.
        EggPresenter.getOthersErrorView(presenter).showOthersEggInfo(eggInfo, null);
    }
}
