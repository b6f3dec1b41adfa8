package app.ads.callbacks;

import consent.ConsentState;

import ads.AdLoadRequest;

import common.ConsentHelper;

import errors.ConsentError;

import fullscreen.FullScreenAd;

import cancel.CancelListener;

import content.ContentInfo;
import content.ContentInfoBuilder;
import content.LegacyContentInfoBuilder;
import content.ViewContentSupport;

import inputcontent.InputContent;

import util.Checks;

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

/**
 * One instance serves one role, picked by target. onCancel needs an EffectOperation, commitContent
 * a View, and onInitResult a screen chosen by kind: 0 About, 2 Intro, any other value Settings.
 */
public final class AdsActivityListener implements InitCallback, CancelListener {
    public final int kind;
    public final Object target;

    public AdsActivityListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel() {
        EffectOperation operation = (EffectOperation) this.target;
        // Throws on a null target before cancel is reached.
        Checks.checkParameterNotNull(operation, "this$0");
        operation.cancel();
    }

    @Override
    public final void onInitResult(ConsentError error) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                About about = (About) target;

                // An error is only logged; the consent check below still runs.
                if (error != null) {
                    int i2 = About.defaultFlag;
                    about.getClass();
                    Log.w("MainActivity", error.code + ": " + error.message);
                }

                final boolean SDKInitstatus = ((ConsentState) about.consentHelper.delegate).canRequestAds();
                // getAndSet(true) starts ad setup at most once per screen, even if this callback
                // fires again. The flag is set only once ads may be requested, so a later call
                // after consent can still start them.
                if (SDKInitstatus && !about.adsInitStarted.getAndSet(true)) {
                    // The probe index and the load callback kind must name the same screen: 0
                    // About, 1 Intro, 4 Settings.
                    MobileAds.a(about, new ScreenProbe(0));

                    about.adView = (AdView) about.findViewById(2131361872);
                    // The banner and the full-screen ad each get their own request and helper.
                    ConsentHelper consentHelper = new ConsentHelper(24);
                    AdLoadRequest request = new AdLoadRequest(consentHelper);
                    about.adView.a(request);

                    ConsentHelper consentHelper1 = new ConsentHelper(24);
                    AdLoadRequest request1 = new AdLoadRequest(consentHelper1);
                    FullScreenAd.load(
                            about,
                            about.getString(2131886195),
                            request1,
                            new FullScreenAdLoadCallback(about, 0));
                }

                // This runs whether or not ads started, so the menu is refreshed even when ads are
                // refused.
                if (about.consentHelper.needsOptionsMenu()) {
                    about.invalidateOptionsMenu();
                }

                break;
            case 2:
                Intro intro = (Intro) target;

                if (error != null) {
                    int i3 = Intro.defaultFlag;
                    intro.getClass();
                    Log.w("MainActivity", error.code + ": " + error.message);
                }

                final boolean SDKInitstatus4 = ((ConsentState) intro.consentHelper.delegate).canRequestAds();
                if (SDKInitstatus4 && !intro.adsInitStarted.getAndSet(true)) {
                    MobileAds.a(intro, new ScreenProbe(1));

                    intro.adView = (AdView) intro.findViewById(2131361872);
                    ConsentHelper consentHelper2 = new ConsentHelper(24);
                    AdLoadRequest request2 = new AdLoadRequest(consentHelper2);
                    intro.adView.a(request2);

                    ConsentHelper consentHelper3 = new ConsentHelper(24);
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
            default:
                Settings settings = (Settings) target;

                if (error != null) {
                    int i4 = Settings.defaultFlag;
                    settings.getClass();
                    Log.w("Settings", error.code + ": " + error.message);
                }

                final boolean SDKInitStatus8 = ((ConsentState) settings.consentHelper.delegate).canRequestAds();
                if (SDKInitStatus8 && !settings.adsInitStarted.getAndSet(true)) {
                    MobileAds.a(settings, new ScreenProbe(4));

                    settings.adView = (AdView) settings.findViewById(2131361872);
                    ConsentHelper consentHelper4 = new ConsentHelper(24);
                    AdLoadRequest request4 = new AdLoadRequest(consentHelper4);
                    settings.adView.a(request4);

                    ConsentHelper consentHelper5 = new ConsentHelper(24);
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
     * Returns true only when performReceiveContent returns null. It returns false early if the
     * permission request throws.
     */
    public boolean commitContent(ConsentHelper consentHelper, int flags, Bundle opts) {
        Bundle bundle = opts;
        boolean committed;

        int sdkInt = Build.VERSION.SDK_INT;
        committed = false;
        // Bit 1 of flags asks for URI read permission, and only on API 25 or higher. Otherwise
        // opts passes through unchanged and may be null.
        if (sdkInt >= 25
                && (flags & 1) != 0) {
            try {
                ((InputContent) consentHelper.delegate).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return committed;
            }
            Parcelable parcelable = (Parcelable) ((InputContent) consentHelper.delegate).unwrap();
            // Writes into a copy, so the caller's opts bundle is never changed.
            if (opts == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(opts);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }

        InputContent content = (InputContent) consentHelper.delegate;
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentInfoBuilder contentInfoCompat;
        // Both paths build the same clip with source 2; only the builder class depends on API 31.
        if (sdkInt >= 31) {
            contentInfoCompat = new ConsentHelper(clipData, 2);
        } else {
            LegacyContentInfoBuilder legacyBuilder = new LegacyContentInfoBuilder();
            contentInfoCompat = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        contentInfoCompat.setLinkUri(content.getLinkUri());
        contentInfoCompat.setExtras(bundle);
        ContentInfo info = contentInfoCompat.build();
        if (ViewContentSupport.performReceiveContent((View) this.target, info) == null) {
            committed = true;
        }
        return committed;
    }
}
