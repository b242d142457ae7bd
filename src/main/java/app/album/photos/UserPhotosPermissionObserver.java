package app.album.photos;

import app.ui.widget.MessageDialog;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

/**
 * Receives the storage permission outcome requested by UserPhotosPermissionCallback.
 */
public class UserPhotosPermissionObserver extends PermissionObserver {

    public final UserPhotosPermissionCallback callback;

    public UserPhotosPermissionObserver(UserPhotosPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPermission(boolean granted) {
        // Sharing proceeds only when granted; a refusal shows the permission-failed message
        // instead.
        if(granted) {
            UserPhotosActivity.sharePhoto(callback.activity);
        } else {
            MessageDialog.showMessage(UserPhotosActivity.getBaseActivity(callback.activity), R.string.permission_failed_tips);
        }
    }

}
