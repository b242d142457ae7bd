/*
 * Receives the result of the storage permission request. When permission is granted, it opens the
 * album browser from the adapter's activity with arguments 2, null and 0. Otherwise it shows a
 * message dialog with the share permission hint.
 */
package app.dating.ui;

import app.album.picker.AlbumNavigator;
import app.ui.widget.MessageDialog;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.permission.PermissionObserver;

/**
 * 读取外部存储权限结果处理。
 */
public class SharePermissionObserver extends PermissionObserver
{
    private final SharePermissionRequester requester;

    public SharePermissionObserver(SharePermissionRequester sharePermissionRequester)
    {
        requester = sharePermissionRequester;
    }

    @Override
    public void onPermission(boolean success)
    {
        // 跳转至照片选择器
        if (success)
        {
            AlbumNavigator.openBrowser(requester.presenter.activity, 2, null, 0L);
        }
        else
        {
            MessageDialog.showMessage(requester.presenter.activity, R.string.permission_hint_share_on);
        }
    }
}
