/*
 * Completion listener passed to MobileAds.initialize. When called, its index picks a screen class
 * and reads that class's static value: 0 is About, 1 Intro, 2 MainActivity, 3 Privacy and any
 * other value Settings.
 */
package app.ads.callbacks;

import com.google.android.gms.ads.OnInitializationCompleteListener;
import com.jaltazo.textscanner.About;
import com.jaltazo.textscanner.Intro;
import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.Privacy;
import com.jaltazo.textscanner.Settings;

public final class ScreenProbe implements OnInitializationCompleteListener {
    /**
     * AdsActivityListener passes 0 for About, 1 for Intro and 4 for Settings, so its Settings
     * probe takes the default branch.
     */
    public final int screenIndex;

    public ScreenProbe(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    @Override
    public final void checkScreen() {
        switch (this.screenIndex) {
            case 0:
                int i = About.defaultFlag;
                break;
            case 1:
                int i2 = Intro.defaultFlag;
                break;
            case 2:
                boolean z = MainActivity.launchFlag;
                break;
            case 3:
                int i3 = Privacy.initialState;
                break;
            default:
                int i4 = Settings.defaultFlag;
                break;
        }
    }
}
