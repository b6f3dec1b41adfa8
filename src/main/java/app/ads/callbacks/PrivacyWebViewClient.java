package app.ads.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaltazo.textscanner.Privacy;

/**
 * {@link WebViewClient} of the privacy page
 * for custom behaviors
 */
public final class PrivacyWebViewClient extends WebViewClient {

    /**
     * When online, the failing URL is loaded again; when offline, the bundled offline.html asset
     * is shown. In both cases the error is logged and a toast is shown.
     */
    public final void showLoadError(final WebView view, int errorCode, String url, String description) {
        int initialState = Privacy.initialState;

        if (activity.isOnline()) {
            view.loadUrl(url); // Try loading the URL again
        } else {
            view.loadUrl("file:///android_asset/offline.html"); // Load an offline error page
        }

        //  Log the error and show a message to the user
        Log.e("WebViewError", "Error code: " + errorCode + ", Description: " + description);
        Toast.makeText(activity, "Error loading page: " + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        int initialState = Privacy.initialState;

        // Every navigation is handled here and true is always returned, so the WebView never loads
        // a URL on its own. While offline, any link shows the offline page instead. Links are
        // matched with contains, so "tel:" or "mailto:" anywhere in the URL selects the dialer or
        // mail intent.
        if (activity.isOnline()) {
            // Handle "tel:" links
            if (url.contains("tel:")) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else if (url.contains("mailto:")) {
                // Handle "mailto:" links
                activity.webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // Load the URL within the WebView
                activity.webView.loadUrl(url);
                // The loading bar is hidden as soon as the load starts. onPageFinished hides it
                // again.
                activity.loadingBar.setVisibility(View.GONE);
            }
            // Return true to indicate that the URL loading has been handled by the app
            return true;
        } else {
            view.loadUrl("file:///android_asset/offline.html");
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String requestedSite) {
        activity.loadingBar.setVisibility(View.GONE);
        super.onPageFinished(view, requestedSite);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        showLoadError(view, errorCode, failingUrl, description);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A failed subresource, such as an image, leaves the page as it is.
        if (!request.isForMainFrame()) {
            return;
        }
        // From API 23 the code and description come from WebResourceError. Below that, -1 and a
        // generic text are passed instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            String description = error.getDescription().toString();
            showLoadError(view, errorCode, failingUrl, description);
        } else {
            // Call the super method for lower versions
            super.onReceivedError(view, request, error);

            // Error code and description are not available on lower versions
            int errorCode = -1;
            String failingUrl = request.getUrl().toString();
            String description = "An error occurred";
            showLoadError(view, errorCode, failingUrl, description);
        }
    }

    public PrivacyWebViewClient(Privacy activity) {
        super();
        this.activity = activity;
    }

    public final Privacy activity;

}
