/*
 * Starts the fetch and the save of the user's basic requirement. Each request runs on the io
 * scheduler, and its reply arrives on the Android main thread. loadBasicRequirement puts the view
 * in its empty state before the request, and BasicRequirementLoadObserver moves the page on from
 * there. saveBasicRequirement shows the loading indicator, and BasicRequirementSaveObserver hides
 * it again. The static getters let those observers reach this presenter's view field.
 */
package app.profile.edit;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.AddUserBasicRequirementReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BasicRequirementPresenter extends BasePresenter<BasicRequirementCallback> implements PlaceholderCallback {

    public BasicRequirementPresenter(BasicRequirementCallback basicRequirementView) {
        super(basicRequirementView);
    }

    /**
     * Every static getter in this class returns the same view field. The names do not pick
     * different views, so any of them reaches the one page this presenter was built with.
     */
    public static PageView getLoadingView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSuccessView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getErrorView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getDataView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getRetryView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getProgressView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveSuccessView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveErrorView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveFailView(BasicRequirementPresenter presenter) {
        return presenter.view;
    }

    public void loadBasicRequirement() {
        // Shown before the request so the page has a placeholder state until the observer resets
        // it or shows the fail view.
        view.showDefaultEmptyView();
        RetrofitManager.getInstance().api().getUserBasicRequirement(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasicRequirementLoadObserver(this, view.getActivity(), "dating/meeu/app/dating/v4/getUserBasicRequirement"));
    }

    public void saveBasicRequirement(AddUserBasicRequirementReq req) {
        // The save observer hides this indicator after both a reply and an error.
        view.showLoading();
        RetrofitManager.getInstance().api().addUserBasicRequirement(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasicRequirementSaveObserver(this, view.getActivity(), "dating/meeu/app/dating/v4/addUserBasicRequirement"));
    }
}
