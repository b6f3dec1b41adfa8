/*
 * Handles two events for the Privacy activity. A swipe-to-refresh reloads the policy page and
 * posts a DelayedRunnable 2000 ms later, while a consent initialization result logs any error,
 * initializes ads when consent information allows ad requests, and rebuilds the options menu when
 * needed.
 */
package app.ads.callbacks;

import android.os.Handler;
import android.util.Log;

import com.jaltazo.textscanner.Privacy;

import handlers.DelayedRunnable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import errors.ConsentError;
import ads.ConsentInformation;

public final class PrivacyConsentListener implements InitCallback, SwipeRefreshLayout.OnRefreshListener {

    public PrivacyConsentListener(Privacy activity) {
        super();
        this.privacy = activity;
    }

    @Override
    public void onRefresh() {
        int initialState = Privacy.initialState;

        //Schedule Recheck
        privacy.loadPolicyPage();
        // The no-argument Handler binds to the calling thread's looper, so onRefresh must run on a
        // looper thread such as the UI thread.
        new Handler().postDelayed(new DelayedRunnable(privacy, 2), 2000);
    }

    @Override
    public void onInitResult(ConsentError consentError) {

        // An error is only logged; the ads and menu steps below still run, gated by the current
        // consent state.
        if (consentError != null) {
            int initialState = Privacy.initialState;
            Log.w("ContentValues", consentError.errorCode + ": " + consentError.message);
        }

        // Initialize the ads SDK when ads may be requested
        if (((ConsentInformation) privacy.consentInfo.consentInformation).canRequestAds()) {
            privacy.initializeAds();
        }

        // Refresh the options menu
        if (privacy.consentInfo.needsOptionsMenu()) {
            privacy.invalidateOptionsMenu();
        }
    }

    public final Privacy privacy;

}
