/*
 * Collects the URLs from the four sequential file uploads and, after all of them complete, copies
 * them onto the photo. It then sends the matching request: add when the photo has no id, the
 * invite change when its id unboxes to -1, and a plain change otherwise.
 */
package app.album.photos;

import app.config.AppConstants;
import app.util.Logger;
import app.util.NumberUtils;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class UploadUrlsObserver implements Observer<String> {
    public final List urls;
    public final PhotoBean photo;

    public UploadUrlsObserver(List list, PhotoBean photo) {
        this.urls = list;
        this.photo = photo;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(String fileUrl) {
        this.urls.add(fileUrl);
    }

    @Override
    public void onError(Throwable throwable) {
        // Any upload error marks the photo as failed and posts an event, without checking the user
        // or validity and without contacting the server.
        photo.uploadStatus = 2;
        PhotoUploadManager.postStatusEvent(photo, 1);
    }

    @Override
    public void onComplete() {
        // Checked only at completion, so URLs collected earlier are simply discarded when this
        // returns.
        if (AppConstants.userId == 0L || !this.photo.isValid) {
            return;
        }

        // With any count other than four, nothing is sent and no status event is posted.
        if (urls.size() == 4) {
            photo.originalImageUrl = (String) urls.get(0);
            photo.originalMaskImageUrl = (String) urls.get(1);
            photo.proportionImageUrl = (String) urls.get(2);
            photo.proportionMaskImageUrl = (String) urls.get(3);

            Logger.log("upload onComplete photoId=" + photo.id + ", localId=" + photo.localId);

            if (photo.id == null) {
                PhotoUploadManager.addPhoto2(photo);
            } else if (NumberUtils.unboxLong(photo.id, -1L) == -1L) {
                PhotoUploadManager.changePhotoForInvite2(photo);
            } else {
                PhotoUploadManager.changePhoto2(photo);
            }
        }
    }
}
