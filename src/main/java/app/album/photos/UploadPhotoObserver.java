/*
 * Handles the avatar update response for one photo in UserPhotosActivity. Success, failure and
 * transport errors each post their own runnable to the UI thread, but only while the activity is
 * not destroyed. On success, two steps run even if the activity is gone: proportionMaskImageUrl is
 * stored under HeadPicUrl in preferences, and PhotoUploadManager posts status event 3 for the
 * photo.
 */
package app.album.photos;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.user.PhotoBean;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.PrefUtils;

public class UploadPhotoObserver extends ApiObserver<BaseRes> {

    public final UserPhotosActivity activity;
    public final PhotoBean photo;

    public UploadPhotoObserver(UserPhotosActivity activity, String url, PhotoBean photo) {
        super(url);
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        if(!activity.isDestroyed()) {
            activity.runOnUiThread(new UploadErrorRunnable(this));
        }
    }

    @Override
    public void onNext(BaseRes baseRes) {
        super.onNext(baseRes);
        if(baseRes.success) {
            if(!activity.isDestroyed()) {
                activity.runOnUiThread(new ShowUploadSuccessRunnable(this));
            }
            PrefUtils.putString2(MyApplication.getInstance(), "HeadPicUrl", photo.proportionMaskImageUrl);
            PhotoUploadManager.postStatusEvent(photo, 3);
        } else {
            if(!activity.isDestroyed()) {
                activity.runOnUiThread(new UploadFailedRunnable(this, baseRes));
            }
        }
    }
}
