package app.album.photos;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.MyAlbumActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.ui.widget.MessageDialog;

public class AlbumPermissionObserver extends PermissionObserver {

    public final AlbumPermissionCallback callback;

    public AlbumPermissionObserver(AlbumPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPermission(boolean granted) {
        if(granted) {
            // The selected photo is null when the placeholder entry opened the dialog, so
            // uploadPhoto receives null in that case.
            callback.activity.uploadPhoto(callback.activity.selectedPhoto);
        } else {
            MessageDialog.showMessage(callback.activity, R.string.permission_failed_tips);
        }
    }

}
