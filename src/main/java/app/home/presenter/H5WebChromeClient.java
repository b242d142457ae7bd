package app.home.presenter;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.StringUtils;
import com.zalnotia.meeu.group.common.H5Activity;

public class H5WebChromeClient extends WebChromeClient {

    public final H5Activity activity;

    public H5WebChromeClient(H5Activity activity) {
        this.activity = activity;
    }

    /**
     * The received title is shown only if no fail view is up and the activity has no page title of
     * its own, so it replaces the loading title that H5WebViewClient put up.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (!activity.isFailViewShown() && StringUtils.isEmpty(activity.titleText)) {
            activity.titleView.setText(title);
        }
    }
}
