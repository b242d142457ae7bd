package app.home.presenter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.zalnotia.meeu.group.common.H5Activity;

/**
 * Downloads started from the web page are handed to the system, which opens the link in the
 * browser or a download app.
 */
public class H5DownloadListener implements DownloadListener {

    public final H5Activity activity;

    public H5DownloadListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
