/*
 * Observes a request issued for EggInfoPresenter: both outcomes hide the loading view, success
 * posts a payload event on the default EventBus and shows the content, and errors or unsuccessful
 * responses show the generic HTTP failure toast.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

import app.event.Payload;

public class ActionResultObserver extends ApiObserver<BaseRes> {
    public final EggInfoPresenter presenter;

    public ActionResultObserver(EggInfoPresenter presenter, Context context, String message, boolean canCancel) {
        super(context, message, canCancel);
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.getView().hideLoadingView();
        presenter.getView().showToast(R.string.http_failure);
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        presenter.getView().hideLoadingView();
        // A false success flag ends in the same toast as a transport error, and no event is
        // posted.
        if (baseRes.success) {
            EventBus.getDefault().post(new Payload(8));
            presenter.getView().showContent();
        } else
            presenter.getView().showToast(R.string.http_failure);
    }
}
