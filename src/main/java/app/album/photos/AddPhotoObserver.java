/*
 * Handles the server reply to an add-photo request for one photo. A successful reply that carries
 * an id stores that id on the photo and sets uploadStatus to 0, while any other reply or an error
 * sets uploadStatus to 2, and a type 1 status event follows. Nothing changes when userId is 0 or
 * the photo is no longer valid.
 */
package app.album.photos;

import app.config.AppConstants;
import com.zalnotia.meeu.network.bean.user.AddPhotoRes;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public final class AddPhotoObserver extends ApiObserver<AddPhotoRes> {
    public final PhotoBean photo;

    public AddPhotoObserver(String path, PhotoBean photo) {
        super(path);
        this.photo = photo;
    }

    @Override
    public void onNext(AddPhotoRes response) {
        super.onNext(response);

        if (AppConstants.userId == 0L || !this.photo.isValid) {
            return;
        }

        if (response.success && response.data != null && response.data.id != null) {
            photo.id = response.data.id;
            photo.uploadStatus = 0;
        } else {
            photo.uploadStatus = 2;
        }

        PhotoUploadManager.postStatusEvent(photo, 1);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

        if (AppConstants.userId == 0L || !photo.isValid) {
            return;
        }

        photo.uploadStatus = 2;
        PhotoUploadManager.postStatusEvent(photo, 1);
    }
}
