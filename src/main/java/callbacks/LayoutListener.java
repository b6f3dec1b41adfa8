package callbacks;

import android.view.ViewTreeObserver;

import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.Privacy;

/**
 * Loads the banner once the ad container is first laid out, when ads may be requested: kind 0
 * the main screen, 1 Privacy. bannerEnabled marks that the container has been laid out.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object activity;
    public final int kind;

    public LayoutListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        if (kind == 0) {
            MainActivity main = (MainActivity) activity;
            if (!main.bannerEnabled.getAndSet(true)
                    && main.consentInfo.consentInformation.canRequestAds()) {
                main.loadBannerAd();
            }
        } else {
            Privacy privacy = (Privacy) activity;
            if (!privacy.bannerEnabled.getAndSet(true)
                    && privacy.consentInfo.consentInformation.canRequestAds()) {
                privacy.loadBannerAd();
            }
        }
    }
}
