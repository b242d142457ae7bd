/*
 * Second step of the home-page load chain. UserBaseObserver starts it after the base profile
 * arrives; on success it shows the status, marks it loaded and starts the privacy load, while a
 * failed or empty reply shows the default fail view.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CurrentStatusObserver extends ApiObserver<GetCurrentStatusRes> {

    public final HomePresenter presenter;

    public CurrentStatusObserver(HomePresenter presenter, Context context, String loading) {
        super(context, loading);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetCurrentStatusRes res) {
        super.onNext(res);
        // A successful reply with null data counts as a failure.
        if(res.success && res.data != null) {
            ((UserHomeView)presenter.getView()).showStatus(res.data.status);
            presenter.currentStatusLoaded = true;
            presenter.loadPrivacy();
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
