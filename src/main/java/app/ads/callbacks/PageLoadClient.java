/*
 * Closes the loading dialog of the screen that owns a WebView once its page finishes loading. The
 * kind fixed at construction decides whether activity is cast to Intro or to LicenseActivity
 * before its progressDialog is read.
 */
package app.ads.callbacks;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltazo.textscanner.Intro;
import com.jaltazo.textscanner.LicenseActivity;

/**
 * Closes the screen's loading dialog once its page has loaded: 0 Intro, 1 the licence screen.
 */
public final class PageLoadClient extends WebViewClient {
    public final Object activity;
    public final int kind;

    public PageLoadClient(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null dialog or one already closed is left alone, so a second finished page does
        // nothing after the first dismissal.
        ProgressDialog dialog = kind == 0 ? ((Intro) activity).progressDialog : ((LicenseActivity) activity).progressDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
