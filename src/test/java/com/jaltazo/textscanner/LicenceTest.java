/*
 * Tests of the licence screen: agreeing, declining, the read-only view once agreed, and the page
 * shown behind a loading dialog. Each test starts from a fresh process with English training data
 * installed. AppStart.launch is reused to restart the app as Android would.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The licence agreement: agree, decline, and the page behind its loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.installTrainingData("eng");
    }

    /** Agree closes the licence for good: a restart lands on the main screen. */
    @Test
    public void agreeReturnsToMainForGood() throws Exception {
        // With no agreement stored, launch lands on the licence. After agree and a fresh process,
        // it must land on the main screen, so the agreement has to persist across the restart.
        Activity licence = AppStart.launch();
        licence.findViewById(R.id.agree_btn).performClick();
        assertTrue(licence.isFinishing());
        TestSupport.freshProcess();
        assertEquals(MainActivity.class, AppStart.launch().getClass());
    }

    /** Once agreed, the licence screen hides its buttons and prompt. */
    @Test
    public void agreedLicenceIsReadOnly() {
        TestSupport.agreeToLicence();
        Activity licence = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // text is the prompt above the buttons.
        for (int id : new int[] {R.id.agree_btn, R.id.decline_btn, R.id.text}) {
            assertEquals(View.GONE, licence.findViewById(id).getVisibility());
        }
    }

    /** The licence page loads behind a loading dialog that closes once it has loaded. */
    @Test
    public void pageLoadsBehindLoadingDialog() {
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        WebView page = licence.findViewById(R.id.website);
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(licence.progressDialog.isShowing());
        // Robolectric loads no page, so onPageFinished is called by hand with the URL that was
        // requested.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(licence.progressDialog.isShowing());
    }

    /** Decline on a fresh install finishes the main screen and exits the app. */
    @Test
    public void declineExitsTheApp() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // On a fresh install the main screen starts the licence, which follow builds.
        Activity licence = TestSupport.follow(main.get());
        licence.findViewById(R.id.decline_btn).performClick();
        assertTrue(licence.isFinishing());
        // This security manager permits everything except System.exit, which it turns into a
        // SecurityException carrying the status. That lets the test observe the exit without the
        // JVM ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Pausing and resuming the main screen is where it reacts to the decline, and it must
            // exit with status 0.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> main.pause().resume()).getMessage());
        } finally {
            // Cleared in finally so later tests in the same JVM run without it.
            System.setSecurityManager(null);
        }
        assertTrue(main.get().isFinishing());
        // Declining must leave the agreement unset.
        assertFalse(licence.getSharedPreferences("USER_READ_AGREED_LICENSE", 0).getBoolean("USER_READ_AGREED_LICENSE", false));
    }
}
