/*
 * Loads one page of experiences for the home page. pageIndex is fixed at construction, and the
 * page size passed to the view is always 10. On success, each item's start and end times are
 * reformatted in place before display. An unsuccessful response also toasts the server message,
 * while an error only shows the failed page.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.dating.GetMatchExperienceRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.DateUtils;

public class PagedExperienceObserver extends ApiObserver<GetMatchExperienceRes> {
    public final HomePresenter presenter;
    public final int pageIndex;

    public PagedExperienceObserver(HomePresenter presenter, Context context, String message, int pageIndex) {
        super(context, message);
        this.presenter = presenter;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onNext(GetMatchExperienceRes response) {
        super.onNext(response);
        if (response.success) {
            // Unlike the first-load observer, this one sets no loaded flag, and a null list is
            // still shown as a successful page.
            if (response.data != null) {
                for (Experience item : response.data) {
                    item.startTime = DateUtils.formatString(item.startTime);
                    item.endTime = DateUtils.formatString(item.endTime);
                }
            }
            ((UserHomeView) presenter.getView()).showExperiences(true, pageIndex, 10, response.data);
            return;
        }
        ((UserHomeView) presenter.getView()).showExperiences(false, pageIndex, 10, null);
        ((UserHomeView) presenter.getView()).showToast(response.msg);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView)presenter.getView()).showExperiences(false, pageIndex, 10, null);
    }
}
