/*
 * First step of the home-page load chain: shows the user's base profile, marks it loaded and
 * starts the current-status request handled by CurrentStatusObserver. A failure or empty data
 * shows the default fail view.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetUserBaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.DateUtils;

public class UserBaseObserver extends ApiObserver<GetUserBaseRes> {

    public final HomePresenter presenter;

    public UserBaseObserver(HomePresenter presenter, Context context, String loading) {
        super(context, loading);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserBaseRes res) {
        super.onNext(res);
        if(res.success && res.data != null) {
            // The birthday string is reformatted in place before the view reads it, so
            // showUserBase receives the formatted value on this path.
            res.data.birthDay = DateUtils.formatString(res.data.birthDay);
            ((UserHomeView)presenter.getView()).showUserBase(res);
            presenter.userBaseLoaded = true;
            presenter.loadCurrentStatus();
        } else {
            ((UserHomeView)presenter.getView()).showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView)presenter.getView()).showDefaultFailView();
    }
}
