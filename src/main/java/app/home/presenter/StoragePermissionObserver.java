/*
 * Receives the storage permission result requested by StoragePermissionRequester. If granted, the
 * home page opens its message route; if denied, a dialog shows the storage-denied message.
 */
package app.home.presenter;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.ui.widget.MessageDialog;

public class StoragePermissionObserver extends PermissionObserver {

    public final StoragePermissionRequester requester;

    public StoragePermissionObserver(StoragePermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onPermission(boolean isGranted) {
        if(isGranted) {
            requester.homePage.openMessageRoute();
        } else {
            MessageDialog.showMessage(requester.homePage, R.string.storage_perm_denied);
        }
    }
}
