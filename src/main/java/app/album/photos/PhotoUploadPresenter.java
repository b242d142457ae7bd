/*
 * A presenter whose only action hands a photo to PhotoUploadManager.startUpload; the view is only
 * passed on to the base presenter.
 */
package app.album.photos;

import app.ui.mvp.BasePresenter;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

public class PhotoUploadPresenter extends BasePresenter<PhotoUploadView>
        implements PhotoEditContract {
    public PhotoUploadPresenter(PhotoUploadView view) {
        super(view);
    }

    @Override
    public void uploadPhoto(PhotoBean photo) {
        PhotoUploadManager.startUpload(photo);
    }
}
