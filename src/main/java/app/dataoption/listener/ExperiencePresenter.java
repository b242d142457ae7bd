/*
 * Loads the experience-type list for an ExperienceView. loadExperiences shows the empty view,
 * sends the request on an IO thread and delivers the result on the main thread to an
 * ExperienceObserver, which updates the view.
 */
package app.dataoption.listener;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 经历类型列表的 Presenter
 */
public class ExperiencePresenter extends BasePresenter<ExperienceView> implements ExperienceMarker {
    public ExperiencePresenter(ExperienceView view) {
        super(view);
    }

    /**
     * All five static accessors return the same view; ExperienceObserver uses a different one for
     * each purpose.
     */
    public static PageView getDataView(ExperiencePresenter presenter) {
        return presenter.view;
    }

    public static PageView getLoadingView(ExperiencePresenter presenter) {
        return presenter.view;
    }

    public static PageView getMessageView(ExperiencePresenter presenter) {
        return presenter.view;
    }

    public static PageView getFinishView(ExperiencePresenter presenter) {
        return presenter.view;
    }

    public static PageView getErrorView(ExperiencePresenter presenter) {
        return presenter.view;
    }

    public void loadExperiences() {
        view.showDefaultEmptyView();
        BaseReq req = new BaseReq();
        // Observing on the main thread lets the observer update views directly; the tag given to
        // ApiObserver is this request's path string.
        RetrofitManager.getInstance().api().getExperience(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExperienceObserver(this, view.getActivity(), "dating/meeu/app/dating/getExperience"));
    }
}
