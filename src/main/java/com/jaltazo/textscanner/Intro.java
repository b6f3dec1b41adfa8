/*
 * Shows a page bundled in the app's assets in a WebView, behind a progress dialog, and then runs
 * the same consent and ad steps as About. It requests consent, and when ads may be requested it
 * starts the ads SDK once per instance and loads a banner and a full-screen ad. The toolbar up
 * arrow shows the full-screen ad stored in consentForm or closes the screen. The back key does the
 * same, and then also either steps the WebView back one page or calls finish.
 */
package com.jaltazo.textscanner;

import consent.ConsentHelper;

import app.ads.callbacks.AdEventAdapter;
import app.ads.callbacks.FullScreenAdLoadCallback;
import app.ads.callbacks.AdsActivityListener;
import app.ads.callbacks.PageLoadClient;
import app.ads.callbacks.ScreenProbe;


import ads.AdLoadRequest;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import fullscreen.FullScreenAd;

public class Intro extends AppCompatActivity {

    public AdView adView;
    /**
     * Not cancelable, so the user cannot close it by pressing back or tapping outside it.
     */
    public ProgressDialog progressDialog;
    /**
     * Used again in onKeyDown for back-navigation through the page history.
     */
    public WebView webView;
    //Ensures the ads SDK is initialized only once
    public  final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    public static final int defaultFlag = 0;
    //prompt for Ads
    public FullScreenAd consentForm;
    public ConsentHelper consentHelper;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        webView=(WebView)findViewById(R.id.about_content);
        webView.loadUrl("file:///android_asset/about.html");
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Fully transparent (alpha 0), so the layout's background shows through the page.
        webView.setBackgroundColor(0x00000000);
        progressDialog = new ProgressDialog(Intro.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Replaces the plain WebViewClient set above. A WebView keeps only one client, so page
        // events go to PageLoadClient, which is given this activity.
        webView.setWebViewClient(new PageLoadClient(this, defaultFlag));


        consentHelper = ConsentHelper.getInstance(getApplicationContext());
        // This screen passes fixed values (2 here, 1 below) to its ad helpers instead of
        // defaultFlag.
        consentHelper.requestConsent(this, new AdsActivityListener(this, 2));

        // getAndSet(true) lets only the first pass with ads allowed start the SDK. canRequestAds
        // is checked first, so the flag stays false while ads are not allowed.
        if (consentHelper.consentInformation.canRequestAds() && !adsInitStarted.getAndSet(true)) {

            MobileAds.initialize(this, new ScreenProbe(1));
            adView = (AdView) findViewById(R.id.adView);
            AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
            adView.loadAd(adRequest);


//Request an Ad from the server
            FullScreenAd.load(Intro.this, getString(R.string.interstitial_ad_unit_id), new AdLoadRequest(new AdLoadRequest.Builder()), new FullScreenAdLoadCallback(Intro.this, 1));

        }


        // Runs whenever ads can be requested, whether or not the block above ran.
        if (consentHelper.consentInformation.canRequestAds()) {

            adView = (AdView) findViewById(R.id.adView);
            AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
            adView.loadAd(adRequest);

//Request an Ad from the server
            FullScreenAd.load(Intro.this, getString(R.string.interstitial_ad_unit_id), new AdLoadRequest(new AdLoadRequest.Builder()), new FullScreenAdLoadCallback(Intro.this, 1));

        }

    }

  /**
   * The toolbar up arrow shows the stored full-screen ad if there is one, otherwise it closes the
   * screen, and either way it reports the event as handled.
   */
  @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (consentForm != null) {
                    consentForm.show(Intro.this);

                    // Set up the event listener of the full-screen ad
                    consentForm.setEventListener(new AdEventAdapter(this, 1));
                } else {
                    finish();
                }


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Only a back key on ACTION_DOWN is handled here. All other key events go to the default
     * handling.
     */
    @Override
    public final boolean onKeyDown(int key_down, KeyEvent key) {
        if ((key.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (key_down) {

                case KeyEvent.KEYCODE_BACK:
                    if (consentForm != null) {
                        consentForm.show(Intro.this);

                        // Set up the event listener of the full-screen ad
                        consentForm.setEventListener(new AdEventAdapter(this, 1));
                    } else {
                        finish();
                    }
                    // Runs after the ad-or-finish step above. If the page has history, the WebView
                    // goes back one page and the method returns true; otherwise finish is called.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(key_down, key);
    }
}
