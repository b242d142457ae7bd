/*
 * Starts the fetch and the save of the user's basic profile for a UserBaseView. Each request runs
 * on the io scheduler, and its reply arrives on the Android main thread. loadUserBase shows the
 * empty state first, and UserBaseLoadObserver moves the page on. saveUserBase shows the loading
 * indicator and passes the request itself to UserBaseSaveObserver. That observer hides the
 * indicator and, after a success, stores the saved name and birthday in preferences. The static
 * getters give those observers access to this presenter's view.
 */
package app.profile.edit;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserBasePresenter extends BasePresenter<UserBaseView> implements UserBasePresenterContract {

    public UserBasePresenter(UserBaseView userBaseView) {
        super(userBaseView);
    }

    /**
     * Each of these static getters returns the same view field, so the observers reach one page
     * whichever name they use.
     */
    public static PageView getLoadingView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSuccessView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getErrorView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getDataView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getRetryView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getProgressView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveSuccessView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveErrorView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveFailView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getHideProgressView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public static PageView getShowToastView(UserBasePresenter presenter) {
        return presenter.view;
    }

    public void loadUserBase() {
        view.showDefaultEmptyView();
        RetrofitManager.getInstance().api().getUserBase(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserBaseLoadObserver(this, view.getActivity(), "user/meeu/app/user/getUserBase"));
    }

    public void saveUserBase(AddUserBaseReq req) {
        // The request object is handed to the observer. Changing it after this call would change
        // what is stored in preferences on success.
        view.showLoading();
        RetrofitManager.getInstance().api().addUserBase(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserBaseSaveObserver(this, view.getActivity(), "user/meeu/app/user/addUserBase", req));
    }
}
