package consent;

import android.app.Activity;
import android.content.Context;

import app.ads.callbacks.InitCallback;
import app.ads.callbacks.ResultForwarder;

import ads.ConsentInformation;

/**
 * The app's consent manager, one per process, around the consent platform's state. Screens read
 * that state to decide whether ads may be requested.
 */
public final class ConsentHelper {
    private static ConsentHelper instance;

    public final ConsentInformation consentInformation = new ConsentInformation();

    public static synchronized ConsentHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentHelper();
        }
        return instance;
    }

    /**
     * Updates the consent state and gathers consent, then hands the error, or null, to the
     * callback.
     */
    public void requestConsent(Activity activity, InitCallback callback) {
        ResultForwarder forwarder = new ResultForwarder(callback);
        consentInformation.requestConsentInfoUpdate(activity, forwarder::forwardResult);
    }

    public boolean needsOptionsMenu() {
        return consentInformation.isPrivacyOptionsRequired();
    }
}
