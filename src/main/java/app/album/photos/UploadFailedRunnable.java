/*
 * Posted to the UI thread when the server answers the avatar request without success. Like
 * UploadErrorRunnable, it resets the photo to status 1 and rebuilds the pager at its index. Its
 * toast shows the server message, or the generic failure string when that message is empty.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.BaseRes;

import app.util.StringUtils;

public class UploadFailedRunnable implements Runnable {
    public final UploadPhotoObserver observer;
    public final BaseRes res;

    public UploadFailedRunnable(UploadPhotoObserver observer, BaseRes res) {
        this.observer = observer;
        this.res = res;
    }

    @Override
    public void run() {
        observer.photo.status = 1;
        observer.activity.setupPager(observer.activity.photos.indexOf(observer.photo));
        observer.activity.showToast(StringUtils.isEmpty(res.msg) ? observer.activity.getString(R.string.avatar_change_failed) : res.msg);
        observer.activity.loadingView2.setVisibility(View.GONE);
    }
}
