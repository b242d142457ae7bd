/*
 * Handles the reply to BasicRequirementPresenter.saveBasicRequirement. The loading indicator is
 * hidden on every reply and on errors. A successful save posts a Payload with code 3 on the
 * default EventBus, so its subscribers can react, and then shows the page content. A failed save
 * keeps the page as it is and toasts the server message.
 */
package app.profile.edit;

import android.content.Context;

import app.event.Payload;

import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import org.greenrobot.eventbus.EventBus;

public class BasicRequirementSaveObserver extends ApiObserver<BaseRes> {

    public final BasicRequirementPresenter presenter;

    public BasicRequirementSaveObserver(BasicRequirementPresenter presenter, Context context, String api) {
        super(context, api);
        this.presenter = presenter;
    }

    @Override
    public void onNext(BaseRes res) {
        super.onNext(res);
        BasicRequirementPresenter.getProgressView(presenter).hideLoadingView();
        if (res.success) {
            EventBus.getDefault().post(new Payload(3));
            BasicRequirementPresenter.getSaveSuccessView(presenter).showContent();
        } else {
            BasicRequirementPresenter.getSaveErrorView(presenter).showToast(res.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        BasicRequirementPresenter.getSaveFailView(presenter).hideLoadingView();
    }
}
