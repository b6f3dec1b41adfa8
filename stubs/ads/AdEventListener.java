package ads;

/**
 * Stand-in for the Mobile Ads SDK's full-screen content callback, which is not served.
 */
public abstract class AdEventListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToShow() {
    }
}
