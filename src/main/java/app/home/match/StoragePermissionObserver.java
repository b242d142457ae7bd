/*
 * Receives the outcome of the storage permission request started by StoragePermissionRequest: with
 * permission it opens the album browser from the match fragment's activity, and without it it
 * shows the no-storage tip in a message dialog.
 */
package app.home.match;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.album.picker.AlbumNavigator;
import app.ui.widget.MessageDialog;

public class StoragePermissionObserver extends PermissionObserver {
    public final StoragePermissionRequest outer;

    public StoragePermissionObserver(StoragePermissionRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onPermission(boolean hadPermission) {
        if (hadPermission) {
            AlbumNavigator.openBrowser(outer.host.activity, 2, null, 0L);
        } else {
            MessageDialog.showMessage(outer.host.activity, R.string.burst_no_storage_tip);
        }
    }
}
