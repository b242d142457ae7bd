/*
 * Handles the storage permission result requested by StoragePermissionAction. If the permission is
 * granted, it opens the album browser from the owning adapter's activity with the arguments 2,
 * null and 0. Otherwise it shows the no-permission message in that activity.
 */
package app.home.match;

import app.album.picker.AlbumNavigator;
import app.ui.widget.MessageDialog;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.permission.PermissionObserver;

public class PermissionResultObserver extends PermissionObserver {
    public final StoragePermissionAction owner;

    public PermissionResultObserver(StoragePermissionAction owner) {
        this.owner = owner;
    }

    @Override
    public void onPermission(boolean granted) {
        if (granted) {
            AlbumNavigator.openBrowser(owner.owner.activity, 2, null, 0);
        } else {
            MessageDialog.showMessage(owner.owner.activity, R.string.no_permission);
        }
    }
}
