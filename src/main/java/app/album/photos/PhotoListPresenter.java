/*
 * Presenter for the photo list. loadPhotos first shows the default empty view, then sends
 * getListByUserId with a new BaseReq on the io scheduler. The result comes back on the Android
 * main thread to a PhotoListObserver built with the view's activity and the endpoint path. The
 * observer reaches the view only through the five static getters, which all return the same view
 * and differ in name alone.
 */
package app.album.photos;

import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.ui.mvp.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PhotoListPresenter extends BasePresenter<PhotoListView> implements PhotoListPresenterContract {
    public PhotoListPresenter(PhotoListView view) {
        super(view);
    }

    public static PhotoListView getPhotoListView(PhotoListPresenter presenter) {
        return presenter.view;
    }

    public static PhotoListView getRefreshView(PhotoListPresenter presenter) {
        return presenter.view;
    }

    public static PhotoListView getLoadingView(PhotoListPresenter presenter) {
        return presenter.view;
    }

    public static PhotoListView getToastView(PhotoListPresenter presenter) {
        return presenter.view;
    }

    public static PhotoListView getErrorView(PhotoListPresenter presenter) {
        return presenter.view;
    }

    public void loadPhotos() {
        view.showDefaultEmptyView();
        RetrofitManager.getInstance().api()
                .getListByUserId(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoListObserver(this, view.getActivity(), "user/meeu/app/userPhoto/getListByUserId"));
    }
}
