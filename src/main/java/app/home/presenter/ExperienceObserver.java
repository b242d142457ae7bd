/*
 * Runs the chained own-home load step for experiences. On success the dates are reformatted in
 * place and the rows are shown as page 1 with a page size of 10; then the step is marked loaded
 * and loadPhotos is called. Unlike ExperienceListObserver, a failed response or an error shows the
 * whole-page fail view rather than a failed list page.
 */
package app.home.presenter;

import android.content.Context;

import app.util.DateUtils;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 获取经历
 */
public class ExperienceObserver extends ApiObserver<GetMyExperienceRes> {

    public final HomePresenter presenter;

    public ExperienceObserver(HomePresenter presenter, Context context, String showingUrl) {
        super(context, showingUrl);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetMyExperienceRes getMyExperienceRes) {
        super.onNext(getMyExperienceRes);
        if (getMyExperienceRes.success) {
            if (getMyExperienceRes.data != null) {
                // DateUtils.formatString rewrites startTime and endTime on the response objects
                // themselves, so the view receives the formatted strings.
                for (Experience experience : getMyExperienceRes.data) {
                    experience.startTime = DateUtils.formatString(experience.startTime);
                    experience.endTime = DateUtils.formatString(experience.endTime);
                }
            }
            ((UserHomeView) presenter.getView()).showExperiences(true, 1, 10, getMyExperienceRes.data);
            presenter.experienceLoaded = true;
            presenter.loadPhotos();
        } else {
            ((UserHomeView) presenter.getView()).showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showDefaultFailView();
    }
}
