/*
 * Photo action that asks for read and write external storage permission through the adapter
 * activity's progress helper. It hands the result to SharePermissionObserver, which reaches the
 * activity back through this object's adapter field.
 */
package app.dating.ui;

import android.Manifest;

import app.album.photos.PhotoActionDialog;

/**
 * 请求存储权限。
 */
public class SharePermissionRequester implements PhotoActionDialog.PhotoActionListener
{
    final MessageListAdapter presenter;

    public SharePermissionRequester(MessageListAdapter messageListAdapter)
    {
        presenter = messageListAdapter;
    }

    @Override
    public void onAction()
    {
        presenter.activity.getProgressHelper()
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new SharePermissionObserver(this));
    }
}
