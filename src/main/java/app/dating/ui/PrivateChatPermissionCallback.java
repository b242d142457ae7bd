/*
 * When the photo action dialog fires, requests the external storage read and write permissions
 * through the activity's progress helper, and passes the result to ChatPermissionObserver, which
 * is given this callback.
 */
package app.dating.ui;

import android.Manifest;

import com.zalnotia.meeu.group.news.PrivateChatActivity;

import app.album.photos.PhotoActionDialog;

public class PrivateChatPermissionCallback implements PhotoActionDialog.PhotoActionListener {

    public final PrivateChatActivity activity;

    public PrivateChatPermissionCallback(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.getProgressHelper().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new ChatPermissionObserver(this));
    }
}
