/*
 * When the photo action is chosen, requests read and write external storage through the match
 * fragment activity's helper and subscribes a StoragePermissionObserver to act on the answer.
 */
package app.home.match;

import android.Manifest.permission;

import app.album.photos.PhotoActionDialog;

public class StoragePermissionRequest implements PhotoActionDialog.PhotoActionListener {
    public final MatchV5Fragment host;

    public StoragePermissionRequest(MatchV5Fragment host) {
        this.host = host;
    }

    @Override
    public void onAction() {
        host.activity.getProgressHelper().request(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionObserver(this));
    }
}
