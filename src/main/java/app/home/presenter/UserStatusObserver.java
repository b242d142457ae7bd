/*
 * Shows a current status from the response. Only a successful response with data marks the status
 * loaded. Otherwise showStatus receives null and the page stays up, without the fail view.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetCurrentStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class UserStatusObserver extends ApiObserver<GetCurrentStatusRes> {

    public final HomePresenter presenter;

    public UserStatusObserver(HomePresenter presenter, Context context, String showingUrl, boolean showLoading) {
        super(context, showingUrl, showLoading);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetCurrentStatusRes getCurrentStatusRes) {
        super.onNext(getCurrentStatusRes);
        // A failure never sets currentStatusLoaded back to false, so an earlier success stays
        // recorded.
        if (getCurrentStatusRes.success && getCurrentStatusRes.data != null) {
            ((UserHomeView) presenter.getView()).showStatus(getCurrentStatusRes.data.status);
            presenter.currentStatusLoaded = true;
        } else {
            ((UserHomeView) presenter.getView()).showStatus((Integer)null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showStatus((Integer)null);
    }
}
