/*
 * Saves the dialog's customer image to the device gallery. The background step fetches it through
 * Glide as a file, copies it into the public DCIM directory and asks the media scanner to index
 * it. The upload button stays disabled while this runs. A null result stands for any failure.
 */
package app.feedback.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.zalnotia.meeu.R;

import java.io.File;

import app.util.FileUtils;
import app.util.Logger;
import app.util.ToastUtils;

public class DownloadTask extends AsyncTask<Void, Void, File> {

    public final CustomerServiceDialog dialog;

    public DownloadTask(CustomerServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public File doInBackground(Void... v) {
        try {
            // submit().get() blocks, which is acceptable only on this worker thread. Glide returns
            // its disk-cached copy of the image at the customer url as a File.
            File file = Glide.with(CustomerServiceDialog.getDialogContext(dialog).getApplicationContext())
                    .asFile()
                    .load(CustomerServiceDialog.getCustomerUrl(dialog))
                    .submit()
                    .get();
            Logger.log("download cache file.getPath=" + file.getPath());
            // The name is the millisecond timestamp, so a time of 123456789 ms gives
            // 123456789.jpg, and saves made at different times do not overwrite each other.
            String name = System.currentTimeMillis() + ".jpg";
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
            if (FileUtils.copyFile(file, target)) {
                // The scan broadcast makes the new file show up in gallery apps.
                CustomerServiceDialog.getDialogContext(dialog).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                Logger.log("save file.getPath=" + target.getPath());
                return target;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the copy returns false or any exception is thrown.
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Disabled so another download cannot start while this one runs.
        CustomerServiceDialog.getUploadButton(dialog).setEnabled(false);
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        CustomerServiceDialog.getUploadButton(dialog).setEnabled(true);
        try {
            if (result != null && result.exists()) {
                ToastUtils.showToast(CustomerServiceDialog.getDialogContext(dialog), R.string.upload_customer_completed);
                // The dialog closes only on success, so after a failure the user can try again.
                dialog.dismiss();
            } else {
                ToastUtils.showToast(CustomerServiceDialog.getDialogContext(dialog), R.string.upload_customer_failed);
            }
        } catch (Exception e) {
            ToastUtils.showToast(CustomerServiceDialog.getDialogContext(dialog), R.string.upload_customer_failed);
            e.printStackTrace();
        }
    }
}
