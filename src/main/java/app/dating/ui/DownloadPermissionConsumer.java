/*
 * RxJava Consumer for the storage-permission result on the large-picture screen: a grant calls
 * saveImage on the activity, and a denial shows the storage rationale dialog instead.
 */
package app.dating.ui;

import app.ui.widget.MessageDialog;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.news.SingleLargePictureActivity;

import io.reactivex.functions.Consumer;

public class DownloadPermissionConsumer implements Consumer<Boolean> {
    public final SingleLargePictureActivity activity;

    public DownloadPermissionConsumer(SingleLargePictureActivity activity) {
        this.activity=activity;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            activity.saveImage();
        } else {
            MessageDialog.showMessage(activity, R.string.permission_storage_rationale);
        }
    }
}
