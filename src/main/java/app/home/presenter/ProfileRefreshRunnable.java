/*
 * A runnable whose run method only calls the static PhotoUploadManager.removeInvalidPhotos, on
 * whichever thread executes it.
 */
package app.home.presenter;

import app.album.photos.PhotoUploadManager;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class ProfileRefreshRunnable implements Runnable {

    public final UserHomePageActivity activity;

    public ProfileRefreshRunnable(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhotoUploadManager.removeInvalidPhotos();
    }
}
