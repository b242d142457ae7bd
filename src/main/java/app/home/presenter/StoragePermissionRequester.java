/*
 * When the photo action dialog fires, asks for read and write external storage through the page's
 * helper and subscribes StoragePermissionObserver, which acts on the single granted-or-not result.
 */
package app.home.presenter;

import android.Manifest;

import com.zalnotia.meeu.group.common.UserHomePageActivity;

import app.album.photos.PhotoActionDialog;

public class StoragePermissionRequester implements PhotoActionDialog.PhotoActionListener {

    public final UserHomePageActivity homePage;

    public StoragePermissionRequester(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onAction() {
        homePage.getProgressHelper()
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionObserver(this));
    }
}
