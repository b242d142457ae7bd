/*
 * When the photo action dialog's action fires, it requests storage read and write permissions
 * through the activity's progress helper. UserPhotosPermissionObserver then calls sharePhotoAt on
 * a grant or shows a message on a denial.
 */
package app.album.photos;

import android.Manifest;

import com.zalnotia.meeu.group.album.UserPhotosActivity;

public class UserPhotosPermissionCallback implements PhotoActionDialog.PhotoActionListener {

    public final UserPhotosActivity activity;

    public UserPhotosPermissionCallback(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.getProgressHelper().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new UserPhotosPermissionObserver(this));
    }

}
