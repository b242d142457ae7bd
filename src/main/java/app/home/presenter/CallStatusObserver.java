/*
 * Switches the loading state of the user home view from the call-status response. Loading is
 * turned on only when the request succeeded and the data flag is set. A failed request, missing
 * data or a false flag turns it off.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetCallStatusRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CallStatusObserver extends ApiObserver<GetCallStatusRes> {
    public final HomePresenter presenter;

    public CallStatusObserver(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetCallStatusRes response) {
        super.onNext(response);
        if (response.success && response.data != null && response.data.flag) {
            ((UserHomeView) presenter.getView()).setLoading(true);
        } else {
            ((UserHomeView) presenter.getView()).setLoading(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors also clear the loading state, so it cannot stay on after a failed request.
        super.onError(e);
        ((UserHomeView) presenter.getView()).setLoading(false);
    }
}
