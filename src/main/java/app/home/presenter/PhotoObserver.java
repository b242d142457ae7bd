/*
 * Shows the other user's photos on the home page. On success, a response whose data or list is
 * null or empty is replaced with null before display. The view therefore receives either a
 * non-empty list or null, and photoLoaded is set. A failed response or an error skips the photos
 * and asks the view to load experiences instead.
 */
package app.home.presenter;

import android.content.Context;

import com.zalnotia.meeu.network.bean.dating.GetOtherSideUserPhotoRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public class PhotoObserver extends ApiObserver<GetOtherSideUserPhotoRes> {
    public final HomePresenter presenter;

    public PhotoObserver(HomePresenter presenter, Context context, String message) {
        super(context, message);
        this.presenter = presenter;
    }

    @Override
    public void onNext(GetOtherSideUserPhotoRes response) {
        super.onNext(response);
        if (response.success) {
            GetOtherSideUserPhotoRes.DataBean dataBean = response.data;
            if (dataBean == null || dataBean.list == null || dataBean.list.size() <= 0){
                response = null;
            }
            ((UserHomeView)presenter.getView()).showOtherUserPhotos(response);
            presenter.photoLoaded = true;
        } else {
            ((UserHomeView)presenter.getView()).loadExperience();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((UserHomeView)presenter.getView()).loadExperience();
    }
}
