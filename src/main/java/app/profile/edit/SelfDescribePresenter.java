/*
 * Loads and saves the user's self description through Retrofit and RxJava. Both requests run on
 * the io scheduler, and results are observed on the main thread. There, FetchDescriptionObserver
 * and SaveDescriptionObserver update the view. The static getters exist so those observers can
 * reach the view.
 */
package app.profile.edit;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.AddUserSelfdescribeReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelfDescribePresenter extends BasePresenter<SelfDescribeView> implements SelfDescribePresenterContract {

    public SelfDescribePresenter(SelfDescribeView view) {
        super(view);
    }

    /**
     * All ten getters return the same view field; their names only say which observer branch calls
     * them.
     */
    public static PageView getFetchView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getFetchSuccessView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getFetchErrorView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getFetchHideView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getFetchFailView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveHideView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveSuccessView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveErrorCodeView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveFailView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveErrorView(SelfDescribePresenter presenter) {
        return presenter.view;
    }

    public void fetchDescription() {
        // The empty view is shown while the fetch runs, and FetchDescriptionObserver resets the
        // page state on success.
        view.showDefaultEmptyView();
        RetrofitManager.getInstance().api()
                .getUserSelfdescribe(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchDescriptionObserver(this, view.getActivity(), "dating/meeu/app/dating/getUserSelfdescribe"));
    }

    public void saveDescription(String description) {
        // Loading stays visible until SaveDescriptionObserver hides it on a response or an error.
        view.showLoading();
        AddUserSelfdescribeReq request = new AddUserSelfdescribeReq();
        request.describtion = description;
        RetrofitManager.getInstance().api()
                .addUserSelfdescribe(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveDescriptionObserver(this, view.getActivity(), "dating/meeu/app/dating/addUserSelfdescribe", description));
    }

}
