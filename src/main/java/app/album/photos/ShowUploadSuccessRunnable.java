/*
 * Runs on the UI thread after the avatar request succeeds. Every other photo in status 3 goes back
 * to 1 and the uploaded photo takes 3, so it alone holds 3 afterwards. The pager is then rebuilt
 * at that photo's index, a success toast shows, and loadingView2 is hidden.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

public class ShowUploadSuccessRunnable implements Runnable {
    public final UploadPhotoObserver observer;

    public ShowUploadSuccessRunnable(UploadPhotoObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        for(PhotoBean item : observer.activity.photos) {
            if(item.status == 3 && item != observer.photo) {
                item.status = 1;
            }
        }
        observer.photo.status = 3;
        observer.activity.setupPager(observer.activity.photos.indexOf(observer.photo));
        observer.activity.showToast(R.string.avatar_change_success);
        observer.activity.loadingView2.setVisibility(View.GONE);
    }
}
