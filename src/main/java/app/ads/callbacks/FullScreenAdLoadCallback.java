/*
 * Receives the result of a full-screen ad load and stores it on the screen chosen by screenKind: 0
 * is About, 1 Intro, 2 MainActivity, 3 Privacy and any other value Settings. A successful load
 * puts the ad in that screen's consentForm field, which AdEventAdapter clears when the ad closes
 * or fails to show. A failed load sets the field to null, so after a failure the screen holds no
 * ad.
 */
package app.ads.callbacks;

import ads.LoadError;

import fullscreen.FullScreenAd;
import fullscreen.FullScreenAdLoadListener;

import androidx.appcompat.app.AppCompatActivity;

import android.util.Log;

import com.jaltazo.textscanner.About;
import com.jaltazo.textscanner.Intro;
import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.Privacy;
import com.jaltazo.textscanner.Settings;

public final class FullScreenAdLoadCallback extends FullScreenAdLoadListener {
    /**
     * Must match the activity's class: AdsActivityListener passes 0 for About, 1 for Intro and 4
     * for Settings.
     */
    public final int screenKind;

    public FullScreenAdLoadCallback(AppCompatActivity activity, int screenKind) {
        super();
        this.screenKind = screenKind;
        this.activity = activity;
    }

    public final AppCompatActivity activity;

    @Override
    public final void onLoadFailed(LoadError adError) {
        switch (this.screenKind) {
            case 0:
                ((About)this.activity).consentForm = null;
                break;
            case 1:
                ((Intro)this.activity).consentForm = null;
                break;
            case 2:
                ((MainActivity)this.activity).consentForm = null;
                break;
            case 3:
                // Only the Privacy screen logs the failure message.
                Log.i("ContentValues", (String)adError.message);
                ((Privacy)this.activity).consentForm = null;
                break;
            default:
                ((Settings)this.activity).consentForm = null;
                break;
        }
    }

    @Override
    public final void onLoaded(Object obj) {
        int i = this.screenKind;
        // If the loaded object is not a FullScreenAd, this cast throws before any screen field is
        // set.
        FullScreenAd consentForm = (FullScreenAd)obj;
        switch (i) {
            case 0:
                ((About)this.activity).consentForm = consentForm;
                break;
            case 1:
                ((Intro)this.activity).consentForm = consentForm;
                break;
            case 2:
                ((MainActivity)this.activity).consentForm = consentForm;
                break;
            case 3:
                ((Privacy)this.activity).consentForm = consentForm;
                Log.i("ContentValues", "onAdLoaded");
                break;
            default:
                ((Settings)this.activity).consentForm = consentForm;
                break;
        }
    }
}
