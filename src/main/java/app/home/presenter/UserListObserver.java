/*
 * Runs a chained own-home load step. It passes the whole list response to showUserList, then marks
 * photos loaded and calls loadBasicPerfect. A failed response or an error shows the default fail
 * view instead.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetListByUserIdRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 根据用户ID查询列表
 */
public class UserListObserver extends ApiObserver<GetListByUserIdRes> {

    public final HomePresenter presenter;

    public UserListObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetListByUserIdRes getListByUserIdRes) {
        super.onNext(getListByUserIdRes);
        // Only the success flag is checked, so a response without data still goes to showUserList.
        if (getListByUserIdRes.success) {
            ((UserHomeView) presenter.getView()).showUserList(getListByUserIdRes);
            presenter.photoLoaded = true;
            presenter.loadBasicPerfect();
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
