/*
 * Answers the photo action dialog by requesting storage read and write permissions through the
 * activity's progress helper. AlbumPermissionObserver then uploads activity.selectedPhoto on a
 * grant, or shows a message on a denial.
 */
package app.album.photos;

import android.Manifest;

import com.zalnotia.meeu.group.album.MyAlbumActivity;

public class AlbumPermissionCallback implements PhotoActionDialog.PhotoActionListener {

    public final MyAlbumActivity activity;

    public AlbumPermissionCallback(MyAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.getProgressHelper().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new AlbumPermissionObserver(this));
    }

}
