/*
 * Handles the reply to the basic-requirement fetch started by
 * BasicRequirementPresenter.loadBasicRequirement, reaching the page view through the presenter's
 * static getters. A successful reply clears the page state and passes res.data to the view, cast
 * to BasicRequirementCallback. A failed reply shows the fail view and a toast with the server
 * message.
 */
package app.profile.edit;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetUserBasicRequirementRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class BasicRequirementLoadObserver extends ApiObserver<GetUserBasicRequirementRes> {

    public final BasicRequirementPresenter presenter;

    public BasicRequirementLoadObserver(BasicRequirementPresenter presenter, Context context, String api) {
        super(context, api);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetUserBasicRequirementRes res) {
        super.onNext(res);
        if (res.success) {
            BasicRequirementPresenter.getLoadingView(presenter).resetPageState();
            ((BasicRequirementCallback) BasicRequirementPresenter.getSuccessView(presenter)).onBasicRequirementLoaded(res.data);
        } else {
            BasicRequirementPresenter.getErrorView(presenter).showDefaultFailView();
            BasicRequirementPresenter.getDataView(presenter).showToast(res.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Unlike a failed reply, a thrown error shows the fail view without any toast.
        BasicRequirementPresenter.getRetryView(presenter).showDefaultFailView();
    }
}
