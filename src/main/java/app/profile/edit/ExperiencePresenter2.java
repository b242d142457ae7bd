/*
 * Fetches pages of the user's experiences for an ExperienceView. The request runs on the io
 * scheduler, and the reply is delivered on the Android main thread through ExperienceListObserver.
 * No loading or empty state is shown before the request.
 */
package app.profile.edit;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.dating.GetMyExperienceByCTimeReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExperiencePresenter2 extends BasePresenter<ExperienceView> implements ExperiencePresenterContract {

    public ExperiencePresenter2(ExperienceView experiencesView) {
        super(experiencesView);
    }

    /**
     * All three static getters return the same view field, and the observer uses them only to
     * reach it.
     */
    public static PageView getLoadingView(ExperiencePresenter2 presenter) {
        return presenter.view;
    }

    public static PageView getSuccessView(ExperiencePresenter2 presenter) {
        return presenter.view;
    }

    public static PageView getErrorView(ExperiencePresenter2 presenter) {
        return presenter.view;
    }

    /**
     * pageNo goes into the request and also to the observer. The observer hands it back with the
     * result, so each result is reported against the page that was requested.
     */
    public void loadExperiences(final int pageNo, int pageSize) {
        GetMyExperienceByCTimeReq req = new GetMyExperienceByCTimeReq();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        RetrofitManager.getInstance().api().getMyExperienceByCTime(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ExperienceListObserver(this, view.getActivity(), "dating/meeu/app/dating/getMyExperienceByCTime", pageNo, pageSize)
                );
    }
}
