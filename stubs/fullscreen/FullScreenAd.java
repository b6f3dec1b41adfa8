package fullscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdEventListener;
import ads.AdLoadRequest;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad, which is not served: a load fetches nothing
 * and reports a loaded ad, and a shown ad opens and closes at once, on the main thread after the
 * caller returns, as a real ad's screen would.
 */
public final class FullScreenAd {
    private AdEventListener eventListener;

    public static void load(Context context, String adUnitId, AdLoadRequest request, FullScreenAdLoadListener listener) {
        listener.onLoaded(new FullScreenAd());
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                eventListener.onAdOpened();
                eventListener.onAdClosed();
            }
        });
    }
}
