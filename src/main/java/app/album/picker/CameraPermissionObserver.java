/*
 * Handles the camera permission result requested by AlbumBaseFragment.requestCameraPermission.
 */
package app.album.picker;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.ui.widget.MessageDialog;

public class CameraPermissionObserver extends PermissionObserver {

    public final AlbumBaseFragment owner;

    public CameraPermissionObserver(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPermission(boolean granted) {
        if (granted) {
            // A denial shows the message dialog on the fragment's activity instead of capturing.
            owner.getCameraHelper().capture();
        } else {
            MessageDialog.showMessage(owner.getBaseActivity(), R.string.message_camera_permission_denied);
        }
    }
}
