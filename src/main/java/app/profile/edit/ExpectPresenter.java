/*
 * Loads and saves the current user's expectation text through the Retrofit API. Each request runs
 * on the IO scheduler and delivers its result on the main thread to ExpectGetObserver or
 * ExpectSaveObserver. The static accessors give those observers the presenter's view. Each one
 * returns the same object, so the names only mark which state change the caller makes.
 */
package app.profile.edit;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.dating.AddUserExpectReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.ui.mvp.BasePresenter;
import app.ui.mvp.PageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取与保存期望
 */
public class ExpectPresenter extends BasePresenter<ExpectView> implements ExpectContract {

    public ExpectPresenter(ExpectView view) {
        super(view);
    }

    public static PageView getLoadingView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getExpectView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getFailLoadingView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getToastView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getErrorView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveLoadingView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveSuccessView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getDuplicateView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveErrorView(ExpectPresenter presenter) {
        return presenter.view;
    }

    public static PageView getSaveFailView(ExpectPresenter presenter) {
        return presenter.view;
    }

    /**
     * 获取期望
     */
    public void loadExpect() {
        // The empty view is shown before the request. ExpectGetObserver later resets the page on
        // success or shows the fail view.
        view.showDefaultEmptyView();
        BaseReq req = new BaseReq();
        // The tag handed to the observer is the request path string, passed on to ApiObserver.
        RetrofitManager.getInstance().api().getUserExpect(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExpectGetObserver(this, view.getActivity(), "dating/meeu/app/dating/getUserExpect"));
    }

    /**
     * 保存期望
     */
    public void saveExpect(String description) {
        // Loading is shown before saving. ExpectSaveObserver hides it on both a reply and an
        // error.
        view.showLoading();
        AddUserExpectReq context = new AddUserExpectReq();
        // The text goes into the request's describtion field. The same text also goes to the
        // observer, which posts it on the event bus once the save succeeds.
        context.describtion = description;

        RetrofitManager.getInstance().api().addUserExpect(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExpectSaveObserver(this, view.getActivity(), "dating/meeu/app/dating/addUserExpect", description));
    }
}
