/*
 * Delivers one page of the user's experiences, requested by ExperiencePresenter2.loadExperiences,
 * to the ExperienceView. It carries the requested page number and size so the result is reported
 * against the page that was asked for. Each outcome ends in one showExperiences call. A successful
 * reply passes success true with the list. A failed reply or an error passes success false with a
 * null list.
 */
package app.profile.edit;

import android.content.Context;

import app.util.DateUtils;

import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceByCTimeRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class ExperienceListObserver extends ApiObserver<GetMyExperienceByCTimeRes> {
    public final ExperiencePresenter2 presenter;
    public final int pageNo;
    public final int pageSize;

    public ExperienceListObserver(ExperiencePresenter2 presenter, Context context, String api, int pageNo, int pageSize) {
        super(context, api);
        this.presenter = presenter;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public void onNext(GetMyExperienceByCTimeRes res) {
        super.onNext(res);
        if (res.success) {
            if (res.data != null) {
                for (Experience entity : res.data) {
                    // Dates are reformatted in place through DateUtils before the view sees them.
                    entity.startTime = DateUtils.formatString(entity.startTime);
                    entity.endTime = DateUtils.formatString(entity.endTime);
                }
            }
            ((ExperienceView) ExperiencePresenter2.getLoadingView(presenter)).showExperiences(true, pageNo, pageSize, res.data);
        } else {
            ((ExperienceView) ExperiencePresenter2.getSuccessView(presenter)).showExperiences(false, pageNo, pageSize, null);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((ExperienceView) ExperiencePresenter2.getErrorView(presenter)).showExperiences(false, pageNo, pageSize, null);
    }
}
