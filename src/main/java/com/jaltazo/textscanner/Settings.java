/*
 * Shows the preference screen in a fragment and asks for consent on creation, handing the result
 * to AdsActivityListener with kind 3. consentForm holds the full-screen ad once one is ready. Back
 * either shows that ad and attaches AdEventAdapter with kind 3, or finishes at once when none is
 * held.
 */
package com.jaltazo.textscanner;

import consent.ConsentHelper;

import app.ads.callbacks.AdEventAdapter;
import app.ads.callbacks.AdsActivityListener;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.atomic.AtomicBoolean;

import fullscreen.FullScreenAd;

/**
 * The OCR settings, kept in the default shared preferences. Ads start once consent allows them;
 * leaving shows the held full-screen ad, otherwise it simply closes.
 */
public class Settings extends AppCompatActivity {
    public static final int defaultFlag = 0;

    public AdView adView;
    public final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    public FullScreenAd consentForm;
    public ConsentHelper consentHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores its own, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new OcrPreferences())
                    .commit();
        }
        // getInstance returns the one helper of the process.
        consentHelper = ConsentHelper.getInstance(getApplicationContext());
        consentHelper.requestConsent(this, new AdsActivityListener(this, 3));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so the default handling never runs for it here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (consentForm != null) {
                // The screen is not finished on this branch; it stays open while the ad shows.
                consentForm.show(Settings.this);
                consentForm.setEventListener(new AdEventAdapter(this, 3));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class OcrPreferences extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // addPreferencesFromResource binds the items of the preferences XML to the default
            // shared preferences.
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
