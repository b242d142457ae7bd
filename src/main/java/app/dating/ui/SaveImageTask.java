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

/**
 * Fetches the shown image through the image cache, copies it into public DCIM and requests a media
 * scan. Returns null on any failure.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {
    public final SingleLargePictureActivity activity;

    public SaveImageTask(SingleLargePictureActivity activity) {
        this.activity=activity;
    }

    @Override
    public File doInBackground(Void... params) {
        try {
            d.d.a.h_2<File> requestBuilder = d.d.a.b_2.d(activity.getApplicationContext()).d();
            requestBuilder.a(SingleLargePictureActivity.getImageUrl(activity));
            // The blocking get is only allowed here because doInBackground runs off the main
            // thread.
            File file = (File) requestBuilder.L().get();
            Logger.log("download cache file.getPath=" + file.getPath());
            // A millisecond prefix stops repeated saves of the same image from overwriting each
            // other.
            final File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + SingleLargePictureActivity.getFilePath(activity));
            if (FileUtils.copyFile(file, outputFile)) {
                // The scan broadcast makes the copied file visible in the gallery.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
                Logger.log("save file.getPath=" + outputFile.getPath());
                return outputFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The button stays off until onPostExecute turns it back on, even if showing the result
        // throws.
        SingleLargePictureActivity.getSaveButton(activity).setEnabled(false);
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        try {
            if (result != null && result.exists()) {
                SingleLargePictureActivity.getResultAnim(activity).setText(R.string.save_image_success);
                SingleLargePictureActivity.getResultAnim(activity).setListener(new DownloadAnimListener(this));
                SingleLargePictureActivity.getResultAnim(activity).setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast(SingleLargePictureActivity.getHostActivity(activity), R.string.save_image_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SingleLargePictureActivity.getSaveButton(activity).setEnabled(true);
    }
}
