package fullscreen;

import ads.LoadError;

/**
 * Stand-in for the Mobile Ads SDK's full-screen ad load callback, which is not served.
 */
public abstract class FullScreenAdLoadListener {
    public void onLoaded(Object ad) {
    }

    public void onLoadFailed(LoadError error) {
    }
}
