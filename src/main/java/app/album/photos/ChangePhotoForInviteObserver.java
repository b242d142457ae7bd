/*
 * Handles the server reply to a change-photo-for-invite request and follows the same steps as the
 * add-photo observer. A successful reply with a non-null id writes that id into the photo and sets
 * uploadStatus to 0, while a failed reply or an error sets 2, and a type 1 status event is then
 * posted. A userId of 0 or an invalid photo stops it before anything is written.
 */
package app.album.photos;

import app.config.AppConstants;
import com.zalnotia.meeu.network.bean.user.ChangePhotoForInviteRes;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

public final class ChangePhotoForInviteObserver extends ApiObserver<ChangePhotoForInviteRes> {
    public final PhotoBean photo;

    public ChangePhotoForInviteObserver(String path, PhotoBean photo) {
        super(path);
        this.photo = photo;
    }

    @Override
    public void onNext(ChangePhotoForInviteRes response) {
        super.onNext(response);

        if (AppConstants.userId == 0L || !photo.isValid) {
            return;
        }

        // The response id replaces whatever id routed the photo to this request.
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
