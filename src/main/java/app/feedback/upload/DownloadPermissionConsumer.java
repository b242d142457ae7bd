/*
 * A true result saves the image through CustomerServiceDialog.saveQrImage; false shows the
 * common_content_storage_kick message in a MessageDialog.
 */
package app.feedback.upload;

import com.zalnotia.meeu.R;

import app.ui.widget.MessageDialog;
import io.reactivex.functions.Consumer;

/**
 * 存储权限申请结果回调
 */
public class DownloadPermissionConsumer implements Consumer<Boolean> {

    public final CustomerServiceDialog dialog;

    public DownloadPermissionConsumer(CustomerServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        // granted is auto-unboxed, so a null value would throw NullPointerException.
        if (granted) {
            CustomerServiceDialog.saveQrImage(dialog);
        } else {
            MessageDialog.showMessage(CustomerServiceDialog.getDialogContext(dialog), R.string.common_content_storage_kick);
        }
    }
}
