/*
 * Receives the storage permission result for UserPhotosActivity, reaching the activity through the
 * callback. A grant calls sharePhotoAt; a denial shows a message dialog with the permission-failed
 * text.
 */
package app.album.photos;

import app.ui.widget.MessageDialog;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

public class UserPhotosPermissionObserver extends PermissionObserver {

    public final UserPhotosPermissionCallback callback;

    public UserPhotosPermissionObserver(UserPhotosPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPermission(boolean granted) {
        if(granted) {
            callback.activity.sharePhotoAt();
        } else {
            MessageDialog.showMessage(callback.activity, R.string.permission_failed_tips);
        }
    }

}
