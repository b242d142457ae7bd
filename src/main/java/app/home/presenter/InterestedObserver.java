/*
 * Shows the interested status from the response through showFlags, always with false as the second
 * argument. A failed response, missing data or an error passes null instead of showing the fail
 * view, and no loaded flag is ever set.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.QueryIsInterestedRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class InterestedObserver extends ApiObserver<QueryIsInterestedRes> {

    public final HomePresenter presenter;

    public InterestedObserver(HomePresenter presenter, Context context, String showingUrl, boolean showLoading) {
        super(context, showingUrl, showLoading);
        this.presenter = presenter;
    }

    @Override
    public void onNext(QueryIsInterestedRes queryIsInterestedRes) {
        super.onNext(queryIsInterestedRes);
        // Without data there is no status to read, so that case gets null just like a failed
        // response.
        if (queryIsInterestedRes.success && queryIsInterestedRes.data != null) {
            ((UserHomeView) presenter.getView()).showFlags(queryIsInterestedRes.data.status, false);
        } else {
            ((UserHomeView) presenter.getView()).showFlags((Boolean)null, false);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showFlags((Boolean)null, false);
    }
}
