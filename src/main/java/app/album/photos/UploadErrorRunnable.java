/*
 * Posted to the UI thread when the avatar request errors out. The photo returns to status 1, the
 * pager is rebuilt at its index, loadingView2 is hidden, and a failure toast appears.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.UserPhotosActivity;

public class UploadErrorRunnable implements Runnable {
    public final UploadPhotoObserver observer;

    public UploadErrorRunnable(UploadPhotoObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.photo.status = 1;
        observer.activity.setupPager(observer.activity.photos.indexOf(observer.photo));
        observer.activity.loadingView2.setVisibility(View.GONE);
        observer.activity.showToast(R.string.avatar_change_failed);
    }
}
