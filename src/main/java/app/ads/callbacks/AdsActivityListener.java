/*
 * Serves three roles according to its target and kind. As a cancel listener it cancels an
 * EffectOperation. As an init callback it handles the consent result for About (kind 0), Intro
 * (kind 2) or Settings (any other kind): it logs any error and, when ads may be requested and have
 * not yet started, initializes the ads SDK, loads the banner and a full-screen ad, then refreshes
 * the options menu if needed. commitContent wraps IME-committed content as ContentInfoCompat and
 * hands it to the target View. The constructor's target must therefore match whichever method will
 * be called.
 */
package app.ads.callbacks;


import ads.AdLoadRequest;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import errors.ConsentError;

import fullscreen.FullScreenAd;

import android.os.CancellationSignal;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jaltazo.textscanner.About;
import com.jaltazo.textscanner.Intro;
import com.jaltazo.textscanner.Settings;

import fragments.EffectOperation;

public final class AdsActivityListener implements InitCallback, CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    /**
     * Nothing ties target to kind, so the caller must choose both so that every cast below
     * succeeds.
     */
    public AdsActivityListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel() {
        // Ignores kind, so the target must be an EffectOperation whenever this is registered as a
        // cancel listener.
        EffectOperation operation = (EffectOperation) this.target;
        Intrinsics.checkNotNullParameter(operation, "this$0");
        operation.cancel();
    }

    @Override
    public final void onInitResult(ConsentError error) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                About about = (About) target;

                // A null error means none was reported; a non-null one is only logged and ad setup
                // still goes ahead.
                if (error != null) {
                    int i2 = About.defaultFlag;
                    about.getClass();
                    Log.w("MainActivity", error.errorCode + ": " + error.message);
                }

                final boolean SDKInitstatus = about.consentHelper.consentInformation.canRequestAds();
                // Because of short-circuiting, getAndSet runs only when ads are allowed. A
                // callback made while consent is missing leaves the flag false, so a later
                // callback can still start ads, but once set the SDK and both loads start at most
                // once for this activity instance.
                if (SDKInitstatus && !about.adsInitStarted.getAndSet(true)) {
                    MobileAds.initialize(about, new ScreenProbe(0));

                    // All three screens use the same banner view resource ID.
                    about.adView = (AdView) about.findViewById(2131361872);
                    // Each load gets its own request built from an empty builder.
                    AdLoadRequest.Builder consentHelper = new AdLoadRequest.Builder();
                    AdLoadRequest request = new AdLoadRequest(consentHelper);
                    about.adView.loadAd(request);

                    AdLoadRequest.Builder consentHelper1 = new AdLoadRequest.Builder();
                    AdLoadRequest request1 = new AdLoadRequest(consentHelper1);
                    // Kind 0 in the load callback stores the loaded ad in About's consentForm
                    // field.
                    FullScreenAd.load(
                            about,
                            about.getString(2131886195),
                            request1,
                            new FullScreenAdLoadCallback(about, 0));
                }

                // Runs even when the ad block was skipped, so the menu is rebuilt whenever the
                // helper asks for it.
                if (about.consentHelper.needsOptionsMenu()) {
                    about.invalidateOptionsMenu();
                }

                break;
            // Intro is kind 2 here, but it passes 1 to ScreenProbe and to the load callback,
            // because those classes number the screens differently.
            case 2:
                Intro intro = (Intro) target;

                if (error != null) {
                    int i3 = Intro.defaultFlag;
                    intro.getClass();
                    Log.w("MainActivity", error.errorCode + ": " + error.message);
                }

                final boolean SDKInitstatus4 = intro.consentHelper.consentInformation.canRequestAds();
                if (SDKInitstatus4 && !intro.adsInitStarted.getAndSet(true)) {
                    MobileAds.initialize(intro, new ScreenProbe(1));

                    intro.adView = (AdView) intro.findViewById(2131361872);
                    AdLoadRequest.Builder consentHelper2 = new AdLoadRequest.Builder();
                    AdLoadRequest request2 = new AdLoadRequest(consentHelper2);
                    intro.adView.loadAd(request2);

                    AdLoadRequest.Builder consentHelper3 = new AdLoadRequest.Builder();
                    AdLoadRequest request3 = new AdLoadRequest(consentHelper3);
                    FullScreenAd.load(
                            intro,
                            intro.getString(2131886195),
                            request3,
                            new FullScreenAdLoadCallback(intro, 1));
                }

                if (intro.consentHelper.needsOptionsMenu()) {
                    intro.invalidateOptionsMenu();
                }

                break;
            // Every kind other than 0 and 2, including 1, reaches this branch and casts the target
            // to Settings.
            default:
                Settings settings = (Settings) target;

                if (error != null) {
                    int i4 = Settings.defaultFlag;
                    settings.getClass();
                    Log.w("Settings", error.errorCode + ": " + error.message);
                }

                final boolean SDKInitStatus8 = settings.consentHelper.consentInformation.canRequestAds();
                if (SDKInitStatus8 && !settings.adsInitStarted.getAndSet(true)) {
                    // Index 4 falls to the Settings default branch in both ScreenProbe and
                    // FullScreenAdLoadCallback.
                    MobileAds.initialize(settings, new ScreenProbe(4));

                    settings.adView = (AdView) settings.findViewById(2131361872);
                    AdLoadRequest.Builder consentHelper4 = new AdLoadRequest.Builder();
                    AdLoadRequest request4 = new AdLoadRequest(consentHelper4);
                    settings.adView.loadAd(request4);

                    AdLoadRequest.Builder consentHelper5 = new AdLoadRequest.Builder();
                    AdLoadRequest request5 = new AdLoadRequest(consentHelper5);
                    FullScreenAd.load(
                            settings,
                            settings.getString(2131886195),
                            request5,
                            new FullScreenAdLoadCallback(settings, 4));
                }

                if (settings.consentHelper.needsOptionsMenu()) {
                    settings.invalidateOptionsMenu();
                }

                break;
        }
    }

    /**
     * Returns true only when the target View consumes all of the content; a failed permission
     * request returns false before anything is delivered.
     */
    public boolean commitContent(InputContentInfoCompat content, int flags, Bundle opts) {
        Bundle bundle = opts;
        boolean committed;

        int sdkInt = Build.VERSION.SDK_INT;
        committed = false;
        // Bit 1 of flags asks for a read-permission grant, which is requested only on API 25 and
        // above.
        if (sdkInt >= 25
                && (flags & 1) != 0) {
            try {
                content.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return committed;
            }
            // The platform content info is placed in a copy of opts, so the caller's bundle is
            // left unchanged; with null opts a fresh bundle is used.
            Parcelable parcelable = (Parcelable) content.unwrap();
            if (opts == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(opts);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }

        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        // The clip is built with source 2; the builder itself picks its implementation by API level.
        ContentInfoCompat.Builder contentInfoCompat = new ContentInfoCompat.Builder(clipData, 2);
        contentInfoCompat.setLinkUri(content.getLinkUri());
        contentInfoCompat.setExtras(bundle);
        ContentInfoCompat info = contentInfoCompat.build();
        // performReceiveContent returns the part it did not consume. For example, a receiver that
        // takes the whole one-item clip returns null, which gives true.
        if (ViewCompat.performReceiveContent((View) this.target, info) == null) {
            committed = true;
        }
        return committed;
    }
}
