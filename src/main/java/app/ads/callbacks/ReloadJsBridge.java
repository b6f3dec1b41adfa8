/*
 * Exposes reloadPage to a WebView's JavaScript. Such calls arrive off the UI thread, so it posts a
 * DelayedRunnable to the Privacy activity's UI thread.
 */
package app.ads.callbacks;

import android.webkit.JavascriptInterface;

import handlers.DelayedRunnable;

import com.jaltazo.textscanner.Privacy;

/**
 * Reload JSInterface
 * Javascript Bridge
 */
public final class ReloadJsBridge {

    @JavascriptInterface
    public void reloadPage() {
        activity.runOnUiThread(new DelayedRunnable(this, 6));
    }

    public ReloadJsBridge(Privacy privacy) {
        this.activity = privacy;
    }

    public final Privacy activity;

}
