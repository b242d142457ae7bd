/*
 * Handles the photo list response for PhotoListPresenter, calling super first each time. Success
 * shows res.data and resets the page state. An unsuccessful response shows the default fail view
 * plus a toast with the server message. A transport error shows the default fail view alone.
 */
package app.album.photos;

import android.content.Context;

import com.zalnotia.meeu.network.bean.user.GetListByUserIdRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class PhotoListObserver extends ApiObserver<GetListByUserIdRes> {
    public final PhotoListPresenter presenter;

    public PhotoListObserver(PhotoListPresenter presenter, Context context, String url) {
        super(context, url);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetListByUserIdRes res) {
        super.onNext(res);
        if(res.success) {
            PhotoListPresenter.getPhotoListView(presenter).showPhotos(res.data);
            PhotoListPresenter.getRefreshView(presenter).resetPageState();
        } else {
            PhotoListPresenter.getLoadingView(presenter).showDefaultFailView();
            PhotoListPresenter.getToastView(presenter).showToast(res.msg);
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        PhotoListPresenter.getErrorView(presenter).showDefaultFailView();
    }
}
