/*
 * Handles the server reply to a change-photo request for a photo that already has an id. Unlike
 * the add and invite observers, it reads a status code instead of a new id and leaves photo.id
 * untouched. Only a successful reply whose data status is 1 sets uploadStatus to 0, and every
 * other reply or an error sets 2. A type 1 status event follows unless userId is 0 or the photo is
 * invalid.
 */
package app.album.photos;

import app.config.AppConstants;
import com.zalnotia.meeu.network.bean.user.ChangePhotoRes;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public final class ChangePhotoObserver extends ApiObserver<ChangePhotoRes> {
    public final PhotoBean photo;

    public ChangePhotoObserver(String path, PhotoBean photo) {
        super(path);
        this.photo = photo;
    }

    @Override
    public void onNext(ChangePhotoRes response) {
        super.onNext(response);

        if (AppConstants.userId == 0L || !photo.isValid) {
            return;
        }

        if (response.success && response.data != null &&
                response.data.status != null) {
            if (response.data.status == 1) {
                photo.uploadStatus = 0;
            }else {
                //提交失败
                photo.uploadStatus = 2;
            }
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
