/*
 * Acts as one ad-event listener whose behaviour is fixed by the kind set at construction. Kinds 0
 * to 3 pair it with the About, Intro, Privacy or Settings screen, and kind 4, set by the adapter
 * constructor, wraps a mediation listener. For a screen, a closed ad or a failed show clears that
 * screen's stored full-screen ad and leaves the screen. For the mediation case, close and open
 * events are checked to be on the main thread and forwarded to the remote object the listener
 * holds.
 */
package app.ads.callbacks;

import ads.AdEventListener;

import com.google.android.gms.common.internal.Preconditions;

import logging.Logger;

import mediation.AdapterListener;

import androidx.appcompat.app.AppCompatActivity;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Jt;
import com.google.android.gms.internal.ads.qb;
import com.jaltazo.textscanner.About;
import com.jaltazo.textscanner.Intro;
import com.jaltazo.textscanner.Privacy;
import com.jaltazo.textscanner.Settings;

public final class AdEventAdapter extends AdEventListener {
    /**
     * Chooses the branch in each callback. onAdClosed treats any value other than 0 to 3 as the
     * mediation case, while onAdOpened forwards only for exactly 4.
     */
    public final int kind;
    /**
     * Each callback casts this to the type that matches kind, so a kind that does not match the
     * target's class throws ClassCastException only when the event arrives.
     */
    public final Object target;

    /**
     * Always sets kind 4, so the callbacks take the mediation path; the adViewAdapter argument is
     * not kept.
     */
    public AdEventAdapter(AbstractAdViewAdapter adViewAdapter, AdapterListener listener) {
        super();
        this.kind = 4;
        this.target = listener;
    }

    @Override
    public void onAdClosed() {
        switch (this.kind) {
            case 0:
                About act = (About) this.target;
                act.consentForm = null;
                act.finish();
                return;
            case 1:
                Intro act2 = (Intro) this.target;
                act2.consentForm = null;
                act2.finish();
                return;
            case 2:
                Privacy act3 = (Privacy) this.target;
                act3.consentForm = null;
                // Privacy steps back through its web view history first, and only closes the
                // screen once no history remains.
                if (act3.webView.canGoBack()) {
                    act3.webView.goBack();
                } else {
                    act3.finish();
                }
                return;
            case 3:
                Settings act4 = (Settings) this.target;
                act4.consentForm = null;
                act4.finish();
                return;
            default:
                // The target is stored as an AdapterListener, but only a Jt exposes the field f
                // used below, so any other implementation fails here.
                Jt listener = (Jt) (AdapterListener) this.target;
                // Throws NullPointerException at once when no listener was supplied.
                listener.getClass();
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                Logger.debug("Adapter called onAdClosed.");
                try {
                    // Lets the RemoteException catch compile
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((qb) listener.f).c();
                } catch (RemoteException e) {
                    // A failed remote call is only logged, so the close event still completes.
                    Logger.warn("#007 Could not call remote method.", e);
                }
                return;
        }
    }

    @Override
    public void onAdFailedToShow() {
        switch (this.kind) {
            case 0:
                About act = (About) this.target;
                act.consentForm = null;
                act.finish();
                return;
            case 1:
                Intro act2 = (Intro) this.target;
                act2.consentForm = null;
                act2.finish();
                return;
            case 2:
                Privacy act3 = (Privacy) this.target;
                act3.consentForm = null;
                if (act3.webView.canGoBack()) {
                    act3.webView.goBack();
                } else {
                    act3.finish();
                }
                return;
            case 3:
                Settings act4 = (Settings) this.target;
                act4.consentForm = null;
                act4.finish();
                return;
            default:
                // A failed show has no mediation forwarding.
                return;
        }
    }

    @Override
    public void onAdOpened() {
        // Screen kinds 0 to 3 ignore the open event.
        switch (this.kind) {
            case 4:
                Jt listener = (Jt) (AdapterListener) this.target;
                listener.getClass();
                Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                Logger.debug("Adapter called onAdOpened.");
                try {
                    // Lets the RemoteException catch compile
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((qb) listener.f).q();
                } catch (RemoteException e) {
                    Logger.warn("#007 Could not call remote method.", e);
                }
                return;
            default:
                return;
        }
    }

    /**
     * The caller must pass a kind from 0 to 3 that matches the activity's class, because every
     * callback casts the target by kind.
     */
    public AdEventAdapter(AppCompatActivity activity, int kind) {
        super();
        this.kind = kind;
        this.target = activity;
    }
}
