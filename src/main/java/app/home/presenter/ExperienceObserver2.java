/*
 * Handles the first page of the matched user's experience list. On success it reformats each
 * item's start and end time in place through DateUtils. It then shows the list as page 1 with size
 * 10 and sets experienceLoaded. A failure or an error shows an unsuccessful page 1 with no data.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetMatchExperienceRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.DateUtils;

public class ExperienceObserver2 extends ApiObserver<GetMatchExperienceRes> {
    public final HomePresenter presenter;

    public ExperienceObserver2(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetMatchExperienceRes response) {
        super.onNext(response);
        if (response.success) {
            // A null or empty list skips the formatting but is still passed to the view as a
            // successful page.
            if (response.data != null && response.data.size() > 0) {
                for (Experience item : response.data) {
                    item.startTime = DateUtils.formatString(item.startTime);
                    item.endTime = DateUtils.formatString(item.endTime);
                }
            }
            ((UserHomeView) presenter.getView()).showExperiences(true, 1, 10, response.data);
            presenter.experienceLoaded = true;
            return;
        }
        ((UserHomeView) presenter.getView()).showExperiences(false, 1, 10, null);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView) presenter.getView()).showExperiences(false, 1, 10, null);
    }
}
