/*
 * Handles the storage-permission result for the chat screen's photo button: a grant opens the
 * album picker with 1 as argument, and a denial shows the storage rationale dialog.
 */
package app.dating.ui;

import app.ui.widget.MessageDialog;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

public class ChatPermissionObserver2 extends PermissionObserver {
    public final PrivateChatActivity activity;
    public ChatPermissionObserver2(PrivateChatActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onPermission(boolean granted) {
        if (granted) {
            // The button is disabled only while openAlbumPicker runs.
            activity.photoButton.setEnabled(false);
            activity.openAlbumPicker(1);
            activity.photoButton.setEnabled(true);
        } else {
            MessageDialog.showMessage(activity, R.string.permission_storage_rationale);
        }
    }
}
