/*
 * Receives the experience-type list response and drives the presenter's view: a successful
 * response shows the list and resets page state, a failed one shows its message and the fail view,
 * and a request error shows the fail view.
 */
package app.dataoption.listener;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetExperienceRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/*
 *  数据来源
 */
public class ExperienceObserver extends ApiObserver<GetExperienceRes> {
    public final ExperiencePresenter presenter;

    public ExperienceObserver(ExperiencePresenter presenter, Context toastContext, String tag) {
        super(toastContext, tag);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetExperienceRes bean) {
        // The ApiObserver handling runs first, before any view update.
        super.onNext(bean);
        if (bean.success) {
            ((ExperienceView) ExperiencePresenter.getDataView(presenter)).showExperiences(bean.data);
            ExperiencePresenter.getLoadingView(presenter).resetPageState();
        } else {
            ExperiencePresenter.getMessageView(presenter).showToast(bean.msg);
            ExperiencePresenter.getFinishView(presenter).showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ExperiencePresenter.getErrorView(presenter).showDefaultFailView();
    }
}
