/*
 * Handles one page of a user's experience list, outside the chained page load: it sets no loaded
 * flag and starts no further request. Dates in each row are reformatted in place before the rows
 * reach the view. Every outcome reports to showExperiences with a success flag, this page number
 * and a page size of 10.
 */
package app.home.presenter;

import android.content.Context;

import app.util.DateUtils;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetMyExperienceRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

/**
 * 用户经历列表查询
 */
public class ExperienceListObserver extends ApiObserver<GetMyExperienceRes> {

    public final HomePresenter presenter;

    /**
     * Page number this request was made for; it is passed unchanged to the view on success,
     * failure and error alike.
     */
    public final int page;

    public ExperienceListObserver(HomePresenter presenter, Context context, String showingUrl, int page) {
        super(context, showingUrl);
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onNext(GetMyExperienceRes getMyExperienceRes) {
        super.onNext(getMyExperienceRes);
        if (getMyExperienceRes.success) {
            // A null list is passed to the view as is; only a non-null list is reformatted.
            if (getMyExperienceRes.data != null) {
                for (Experience experience : getMyExperienceRes.data) {
                    experience.startTime = DateUtils.formatString(experience.startTime);
                    experience.endTime = DateUtils.formatString(experience.endTime);
                }
            }
            ((UserHomeView) presenter.getView()).showExperiences(true, page, 10, getMyExperienceRes.data);
        } else {
            ((UserHomeView) presenter.getView()).showExperiences(false, page, 10, null);
            ((UserHomeView) presenter.getView()).showToast(getMyExperienceRes.msg);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // An error reports a failed page with null rows, but unlike a failed response it shows no
        // server-message toast here.
        super.onError(throwable);
        ((UserHomeView) presenter.getView()).showExperiences(false, page, 10, null);
    }
}
