/*
 * Shows the privacy policy in a WebView, using a remote page when a network is connected and a
 * bundled offline page otherwise. It runs the same consent-gated ad setup as the main screen, with
 * mode 3 ad callbacks. Back from the toolbar home button or the back key goes through handleBack.
 * handleBack shows a stored full-screen ad first, then steps back through WebView history, then
 * finishes. adsStarted keeps ad setup to one run per instance.
 */
package com.jaltazo.textscanner;

import consent.ConsentHelper;

import app.ads.callbacks.AdEventAdapter;
import app.ads.callbacks.FullScreenAdLoadCallback;
import callbacks.LayoutListener;
import app.ads.callbacks.PrivacyConsentListener;
import app.ads.callbacks.PrivacyWebViewClient;
import app.ads.callbacks.ReloadJsBridge;
import app.ads.callbacks.ScreenProbe;

import ads.AdLoadRequest;


import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import fullscreen.FullScreenAd;

public class Privacy extends AppCompatActivity {
    public static final int initialState = 0;

    public WebView webView;
    public ProgressBar loadingBar;
    public SwipeRefreshLayout refreshLayout;

    public ConsentHelper consentInfo;
    public FullScreenAd consentForm;
    public AdView adView;
    public FrameLayout adContainer;
    public final AtomicBoolean bannerEnabled = new AtomicBoolean(false);
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        webView = findViewById(R.id.privacyWeb);
        loadingBar = findViewById(R.id.loadingBar);
        refreshLayout = findViewById(R.id.swipePolicy);
        // JavaScript is enabled, and ReloadJsBridge is exposed to page scripts under the name
        // "Android".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(
                new ReloadJsBridge(this),
                "Android");
        // PrivacyConsentListener serves both as the swipe-to-refresh listener and, below, as the
        // consent result callback.
        refreshLayout.setOnRefreshListener(
                new PrivacyConsentListener(this));
        loadPolicyPage();
        ConsentHelper consentHelper = ConsentHelper.getInstance(getApplicationContext());
        this.consentInfo = consentHelper;
        consentInfo.requestConsent(
                this,
                new PrivacyConsentListener(this));
        if (consentInfo.consentInformation.canRequestAds()) {
            initializeAds();
        }
        adContainer = findViewById(2131361874);
        // Layout listener mode 1 fires once the container has been laid out, so its width can be
        // used for the banner size.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this, 1));
        if (!adsStarted.get() && consentInfo.consentInformation.canRequestAds()) {
            AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
            FullScreenAd.load(
                    this,
                    getString(R.string.privacy_policy_url),
                    adRequest,
                    new FullScreenAdLoadCallback(this, 3));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        handleBack();
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed. All other keys keep their default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void handleBack() {
        // When a full-screen ad is held in consentForm, back shows it and attaches AdEventAdapter
        // mode 2 instead of navigating.
        if (consentForm != null) {
            consentForm.show(this);
            consentForm.setEventListener(
                    new AdEventAdapter(this, 2));
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // The WebView is destroyed in onDestroy, and adView is destroyed only if a banner was
        // created.
        webView.destroy();
    }

    public final void loadPolicyPage() {
        if (isOnline()) {
            // The loading bar is shown only for the remote page. The offline page is loaded from
            // the app's assets.
            loadingBar.setVisibility(View.VISIBLE);
            webView.loadUrl("https://developer-site.example/privacy-policy");
        } else {
            webView.loadUrl("file:///android_asset/offline.html");
        }
    }

    public final boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public final void initializeAds() {
        if (adsStarted.getAndSet(true)) return;
        MobileAds.initialize(
                this,
                new ScreenProbe(3));
        if (bannerEnabled.get()) {
            loadBannerAd();
        }
        AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
        FullScreenAd.load(
                this,
                getString(R.string.privacy_policy_url),
                adRequest,
                new FullScreenAdLoadCallback(this, 3));
    }

    public final void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id_banner_ad_unit));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float dpWidth;
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        dpWidth = (int) (adWidthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                (int) dpWidth));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Unlike the main screen, this banner request carries a "collapsible" network extra set to
        // "bottom".
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        AdLoadRequest.Builder adRequestBuilder = new AdLoadRequest.Builder();
        adRequestBuilder.addNetworkExtras(extras);
        AdLoadRequest adRequest = new AdLoadRequest(adRequestBuilder);
        adView.loadAd(adRequest);
    }
}
