/*
 * Passes the result of a call-message request to the dating view. Every success, failure or error
 * ends in one sendPresetText call. The view gets the fetched callMessage only when the response
 * succeeded and carried data, and null in every other case.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetCallMessageRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class CallMessageObserver2 extends ApiObserver<GetCallMessageRes> {
    public final DatingPresenter presenter;

    public CallMessageObserver2(DatingPresenter presenter, Context context, String name) {
        super(context, name);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetCallMessageRes response) {
        super.onNext(response);
        if (response.success && response.data != null) {
            presenter.view.sendPresetText(response.data.callMessage);
        } else {
            presenter.view.sendPresetText(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        presenter.view.sendPresetText(null);
    }
}
