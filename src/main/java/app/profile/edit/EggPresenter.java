/*
 * Loads egg information for a user, or for one egg type of a friend, through the Retrofit API.
 * Each request runs on the io scheduler and its result is delivered on the Android main thread.
 * Responses go to EggQueryObserver or OthersEggObserver, which reach back into the view through
 * the static accessors here.
 */
package app.profile.edit;

import app.config.AppConstants;
import app.ui.mvp.BasePresenter;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoReq;
import com.zalnotia.meeu.network.bean.user.QueryEggInfoRes;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoReq;
import com.zalnotia.meeu.network.bean.user.QueryOthersEggInfoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EggPresenter extends BasePresenter<EggView> implements EditContract {
    public EggPresenter(EggView view) {
        super(view);
    }

    /**
     * All seven static accessors return the same view field; the observer classes in this package
     * call them to reach it.
     */
    public static EggView getEggSuccessView(EggPresenter presenter) {
        return presenter.view;
    }

    public static EggView getEggListView(EggPresenter presenter) {
        return presenter.view;
    }

    public static EggView getEggFailureView(EggPresenter presenter) {
        return presenter.view;
    }

    public static EggView getEggMessageView(EggPresenter presenter) {
        return presenter.view;
    }

    public static EggView getEggErrorView(EggPresenter presenter) {
        return presenter.view;
    }

    public static EggView getOthersSuccessView(EggPresenter presenter) {
        return presenter.view;
    }

    public static EggView getOthersErrorView(EggPresenter presenter) {
        return presenter.view;
    }

    @Override
    public void loadUserEggInfo(long userId) {
        // The empty view is shown before the request is sent and stays until an observer replaces
        // it with the list or the fail view.
        view.showDefaultEmptyView();
        QueryEggInfoReq req = new QueryEggInfoReq();
        req.queryUserId = userId;
        // The type is 0 when userId equals AppConstants.userId and 1 otherwise.
        req.type = ((userId == AppConstants.userId) ? 0 : 1);
        ApiObserver<QueryEggInfoRes> observer = new EggQueryObserver(this, view.getActivity(), "user/meeu/app/egg/queryEggInfo");
        RetrofitManager.getInstance().api().queryEggInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void loadOthersEggInfo(EggInfo eggInfo, long friendUserId) {
        QueryOthersEggInfoReq req = new QueryOthersEggInfoReq();
        req.friendUserId = friendUserId;
        req.eggType = eggInfo.type;
        // The egg passed in travels with the observer, so the view receives it beside the
        // response, or beside null on error.
        ApiObserver<QueryOthersEggInfoRes> observer = new OthersEggObserver(this, view.getActivity(), "user/meeu/app/egg/queryOthersEggInfo", eggInfo);
        RetrofitManager.getInstance().api().queryOthersEggInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
