/*
 * Saves the large-picture screen's image to the public DCIM folder. onPreExecute disables the save
 * button. doInBackground fetches the file through Glide's cache and copies it. onPostExecute shows
 * the success animation or a failure toast, then enables the button again.
 */
package app.dating.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import app.util.FileUtils;
import app.util.Logger;
import app.util.ToastUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.news.SingleLargePictureActivity;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class SaveImageTask extends AsyncTask<Void, Void, File> {
    public final SingleLargePictureActivity activity;

    public SaveImageTask(SingleLargePictureActivity activity) {
        this.activity=activity;
    }

    @Override
    public File doInBackground(Void... params) {
        try {
            RequestBuilder<File> requestBuilder = Glide.with(activity.getApplicationContext()).downloadOnly();
            requestBuilder.load(activity.imageUrl);
            // A blocking get() is acceptable here because doInBackground runs on a worker thread.
            File file = (File) requestBuilder.submit().get();
            Logger.log("download cache file.getPath=" + file.getPath());
            // The file name is the current time in milliseconds followed by activity.filePath, so
            // repeated saves of one image get different names.
            final File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + activity.filePath);
            if (FileUtils.copyFile(file, outputFile)) {
                // The media-scanner broadcast lets the gallery index the new file.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
                Logger.log("save file.getPath=" + outputFile.getPath());
                return outputFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed copy or any exception returns null, which onPostExecute turns into the failure
        // toast.
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.saveButton.setEnabled(false);
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        try {
            if (result != null && result.exists()) {
                activity.resultAnim.setText(R.string.save_image_success);
                activity.resultAnim.setListener(new DownloadAnimListener(this));
                activity.resultAnim.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast(activity, R.string.save_image_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-enabled outside the try, so the button comes back even if showing the result throws.
        activity.saveButton.setEnabled(true);
    }
}
