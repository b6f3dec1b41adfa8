package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as Android would from its manifest, lets the splash pass, follows
 * each screen that is started and prints the one it lands on with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.context().getPackageName());
        ResolveInfo launcher = TestSupport.context().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.follow(splash);
    }

    @Test
    public void freshInstallLandsOnTheLicence() throws Exception {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        for (String text : TestSupport.shownTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        assertEquals(LicenseActivity.class, screen.getClass());
        assertTrue(TestSupport.shownTexts(screen.getWindow().getDecorView()).contains("Agree"));
    }
}
