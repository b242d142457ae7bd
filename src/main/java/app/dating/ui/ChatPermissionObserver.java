/*
 * Handles the permission result for the private chat. If access is granted, it opens the owning
 * activity's album picker with argument 2; otherwise it shows a dialog with the no-chat-permission
 * tip. It reaches the activity through the owner callback.
 */
package app.dating.ui;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.ui.widget.MessageDialog;

public class ChatPermissionObserver extends PermissionObserver {

    public final PrivateChatPermissionCallback owner;

    public ChatPermissionObserver(PrivateChatPermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPermission(boolean isAllow) {
        if (isAllow) {
            owner.activity.openAlbumPicker(2);
        } else {
            MessageDialog.showMessage(owner.activity, R.string.tips_no_chat_permission);
        }
    }
}
