/*
 * Shows an info screen with four tappable profile links, the installed version name and today's
 * date, then asks the consent helper for ad consent. If ads may be requested, it loads a banner
 * and a full-screen ad, and the adsInitStarted flag makes the SDK start only on the first such
 * pass for this instance. The toolbar up arrow and the hardware back key both show the full-screen
 * ad held in consentForm, or close the screen when it is null. Nothing in this class assigns
 * consentForm, so whether an ad appears depends on code outside it setting that public field.
 */
package com.jaltazo.textscanner;

import consent.ConsentHelper;

import app.ads.callbacks.AdEventAdapter;
import app.ads.callbacks.FullScreenAdLoadCallback;
import app.ads.callbacks.AdsActivityListener;
import app.ads.callbacks.ScreenProbe;


import ads.AdLoadRequest;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import fullscreen.FullScreenAd;

public class About extends AppCompatActivity {

/**
 * Passed to every ad helper constructor here, and also fixes isAdLoaded's starting value.
 */
public static final int defaultFlag = 0;


    //Our Ad
    public AdView adView;

    /**
     * Filled in onCreate from the package manager and set back to null when the lookup throws.
     */
    public PackageInfo packageInfo = null;

    //Ensures the ads SDK is initialized only once
    public final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    /**
     * For defaultFlag 0 the expression 0 != 0 is false, so this starts out false.
     */
    private final AtomicBoolean isAdLoaded = new AtomicBoolean(defaultFlag != 0);
   //prompt for Ads
    public FullScreenAd consentForm;
    /**
     * Fetched in onCreate before any ad work, because every consent and ad step below reads its
     * consentInformation.
     */
    public ConsentHelper consentHelper;
    /**
     * Builds the screen in a fixed order: links, version, date, then ads. The ad part reads
     * canRequestAds right after requestConsent, so it sees the consent state the helper holds at
     * that moment.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView abou_facbook = (TextView) findViewById(R.id.about_facebook);
        // fromHtml turns the anchor into a link span, but taps only open it once
        // LinkMovementMethod is set on the next line.
        abou_facbook.setText(Html.fromHtml("<a href=\"https://fb.me/exampledev\">Facebook</a>"));
        abou_facbook.setMovementMethod(LinkMovementMethod.getInstance());

        TextView abou_YT = (TextView) findViewById(R.id.about_yt);
        abou_YT.setText(Html.fromHtml("<a href=\"https://www.youtube.com/examplestudio\">Youtube</a>"));
        abou_YT.setMovementMethod(LinkMovementMethod.getInstance());

        TextView abou_insta = (TextView) findViewById(R.id.about_insta);
        abou_insta.setText(Html.fromHtml("<a href=\"https://www.instagram.com/ExampleStudio\">Instagram</a>"));
        abou_insta.setMovementMethod(LinkMovementMethod.getInstance());

        TextView abou_telegram = (TextView) findViewById(R.id.about_telegram);
        abou_telegram.setText(Html.fromHtml("<a href=\"https://t.me/exampledev\">Telegram</a>"));
        abou_telegram.setMovementMethod(LinkMovementMethod.getInstance());

        TextView apk_version = (TextView) findViewById(R.id.app_version);

        try {
            // Flag 0 asks for no extra package details; versionName is part of the basic info.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        String version = packageInfo.versionName;
        // A versionName of "1.2" gives the text "Version: 1.2".
        apk_version.setText(new StringBuilder().append("Version: ").append(version).toString());

        // Uses the device's default time zone and locale.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Printed as day-month-year with no zero padding: day 5 with Calendar.MONTH 2 gives text
        // starting "5-3-".
        TextView copyright = (TextView) findViewById(R.id.copyright);
        // Calendar.MONTH is zero-based
        copyright.setText(new StringBuilder().append(day).append("-")
                .append(month + 1).append("-").append(year).append("  Example Studio").toString());

        //Handling Ads

        consentHelper = ConsentHelper.getInstance(getApplicationContext());
        // The result of the consent request goes to AdsActivityListener, not back into this
        // method.
        consentHelper.requestConsent(this, new AdsActivityListener(this, defaultFlag));

        // canRequestAds is tested first, so the flag is only used once ads are allowed.
        // getAndSet(true) returns the old value, so only the first pass with ads allowed gets
        // inside, and later passes see true and skip.
        if (consentHelper.consentInformation.canRequestAds() && !adsInitStarted.getAndSet(true)) {

            // Starts the ads SDK, with ScreenProbe as the completion listener.
            MobileAds.initialize(this, new ScreenProbe(defaultFlag));
            // adView stays null unless one of the two ad blocks runs.
            adView = (AdView) findViewById(R.id.adView);
            AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
            adView.loadAd(adRequest);

//Request an Ad from the server
            FullScreenAd.load(About.this, getString(R.string.interstitial_ad_unit_id), new AdLoadRequest(new AdLoadRequest.Builder()), new FullScreenAdLoadCallback(About.this, defaultFlag));

        }


        // Runs whenever ads can be requested, whether or not the block above ran.
        if (consentHelper.consentInformation.canRequestAds()) {
            adView = (AdView) findViewById(R.id.adView);
            AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
            adView.loadAd(adRequest);

//Request an Ad from the server
            FullScreenAd.load(About.this, getString(R.string.interstitial_ad_unit_id), new AdLoadRequest(new AdLoadRequest.Builder()), new FullScreenAdLoadCallback(About.this, defaultFlag));

        }

    }




    /**
     * Handles the toolbar up arrow by either showing the stored full-screen ad or closing the
     * screen, and returns true to mark the event as handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (consentForm != null) {
                    consentForm.show(About.this);

                    // Set up the event listener of the full-screen ad
                    consentForm.setEventListener(new AdEventAdapter(this, defaultFlag));
                } else {
                    // There is no full-screen ad to show, so the screen closes right away.
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Handles only the back key, and only on ACTION_DOWN. Returning true stops the default back
     * handling from also running.
     */
    @Override
    public final boolean onKeyDown(int key_down, KeyEvent key) {
        if ((key.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (key_down) {

                case KeyEvent.KEYCODE_BACK:
                    if (consentForm != null) {
                        consentForm.show(About.this);

                        // Set up the event listener of the full-screen ad
                        consentForm.setEventListener(new AdEventAdapter(this, defaultFlag));
                    } else {
                        finish();
                    }

                    return true;

            }
        }
        // Other keys, and back key events that are not ACTION_DOWN, get the default handling.
        return super.onKeyDown(key_down, key);
    }
}
