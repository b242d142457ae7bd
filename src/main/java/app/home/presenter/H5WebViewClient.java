/*
 * Drives the H5Activity's title and fail view from WebView page events, and decides where each
 * navigation goes. Web links stay in this WebView, while other schemes go to the system as view
 * intents. A main-frame failure or an SSL failure replaces the page with the fail view and the
 * failed title.
 */
package app.home.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.StringUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.H5Activity;

public class H5WebViewClient extends WebViewClient {

    public final H5Activity activity;

    public H5WebViewClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPageLoaded();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A title supplied by the activity is kept. Only pages without one show the loading title,
        // until H5WebChromeClient sets the received title.
        if (StringUtils.isEmpty(activity.titleText)) {
            activity.titleView.setText(R.string.loading_title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. For a scheme such as tel:,
        // a view intent is tried first. If starting it throws, for example because no app handles
        // it, only the ifxbnj: scheme is still consumed, and any other URL is left to the WebView.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return url.startsWith("ifxbnj:");
            }
        } else {
            // http and https links are loaded explicitly into this same view.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * This runs for every failed resource request, and only a failed main-frame request replaces
     * the page with the fail view and the failed title.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            activity.showDefaultFailView();
            activity.titleView.setText(R.string.loading_title_failed);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the request, so the page does not load, and the fail
        // view takes its place.
        super.onReceivedSslError(view, handler, error);
        activity.showDefaultFailView();
        activity.titleView.setText(R.string.loading_title_failed);
    }

}
