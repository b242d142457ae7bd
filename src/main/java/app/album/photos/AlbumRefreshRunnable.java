/*
 * Each time it runs, it calls PhotoUploadManager.removeInvalidPhotos; it keeps a reference to the
 * album activity that built it.
 */
package app.album.photos;

import com.zalnotia.meeu.group.album.MyAlbumActivity;

public class AlbumRefreshRunnable implements Runnable {
    public final MyAlbumActivity activity;

    public AlbumRefreshRunnable(MyAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhotoUploadManager.removeInvalidPhotos();
    }
}
