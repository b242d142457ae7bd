/*
 * Watches Glide loading an image for url. Only once the image is ready does it store that url on
 * the dialog and enable the upload button, so DownloadTask downloads the url that is shown. A load
 * failure shows the unknown-error toast and changes neither.
 */
package app.feedback.upload;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalnotia.meeu.R;

import app.util.ToastUtils;

public class ImageLoadListener implements RequestListener<Drawable> {

    public final String url;
    public final CustomerServiceDialog dialog;

    public ImageLoadListener(CustomerServiceDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ToastUtils.showToast(CustomerServiceDialog.getDialogContext(dialog), R.string.common_unknow_error);
        // Returning false lets Glide go on with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        CustomerServiceDialog.setCustomerUrl(dialog, url);
        CustomerServiceDialog.getUploadButton(dialog).setEnabled(true);
        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }
}
