package adview;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.m5;

import java.util.concurrent.Future;

import ads.AdRequestParams;

/**
 * Stand-in for the Mobile Ads SDK's search-ad loader, which is not served: what an ad-URL task
 * reads to build the URL that it loads into the WebView.
 */
public final class AdLoader {
    public final Context context;
    public final WebView webView;
    public final AdRequestParams requestParams;
    public final Future<m5> signalDataFuture;
    public final String host;
    public m5 signalData;

    public AdLoader(Context context, WebView webView, AdRequestParams requestParams, Future<m5> signalDataFuture, String host) {
        this.context = context;
        this.webView = webView;
        this.requestParams = requestParams;
        this.signalDataFuture = signalDataFuture;
        this.host = host;
    }

    public String baseUrl() {
        return "https://" + host + "/";
    }
}
