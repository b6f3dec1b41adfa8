package ads;

import android.app.Activity;

import java.util.function.Consumer;

import errors.ConsentError;

/**
 * Stand-in for the consent platform's state, which is not served: it asks no server and shows
 * no form, so consent is obtained as soon as it is requested, and ads may be requested from then
 * on.
 */
public final class ConsentInformation {
    private boolean obtained;

    public void requestConsentInfoUpdate(Activity activity, Consumer<ConsentError> onFormDismissed) {
        obtained = true;
        onFormDismissed.accept(null);
    }

    public boolean canRequestAds() {
        return obtained;
    }

    /** Without a form there are no privacy options to offer. */
    public boolean isPrivacyOptionsRequired() {
        return false;
    }
}
