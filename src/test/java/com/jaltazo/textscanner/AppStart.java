/*
 * Starts the app the way Android would, from the package's launch intent, and follows each screen
 * it opens to where it lands. launch is shared with other tests. A fresh install must land on the
 * licence screen with its Agree button shown.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the app as Android would, follows each screen, prints where it lands. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /**
     * The launcher activity is read from the manifest rather than named in code. The main looper
     * is then advanced one second so delayed work posted by the splash runs before the started
     * activity is followed.
     */
    static Activity launch() throws ClassNotFoundException {
        Context context = TestSupport.context();
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.follow(splash);
    }

    @Test
    public void freshInstallLandsOnTheLicence() throws Exception {
        Activity screen = launch();
        List<String> texts = TestSupport.shownTexts(screen.getWindow().getDecorView());
        // Prints the landing screen's class and each visible text on its own indented line.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n  " + String.join("\n  ", texts));
        assertEquals(LicenseActivity.class, screen.getClass());
        assertTrue(texts.contains("Agree"));
    }
}
