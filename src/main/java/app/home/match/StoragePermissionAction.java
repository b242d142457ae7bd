/*
 * Runs when the photo action dialog's action fires. It requests read and write external storage
 * through the progress helper of the adapter's activity and passes the result to
 * PermissionResultObserver.
 */
package app.home.match;

import app.album.photos.PhotoActionDialog;

public class StoragePermissionAction implements PhotoActionDialog.PhotoActionListener {
    public final MatchCardAdapter owner;

    public StoragePermissionAction(MatchCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.activity.getProgressHelper().request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new PermissionResultObserver(this));
    }
}
