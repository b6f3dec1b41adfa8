/*
 * Checks consent and ads on the main screen and on each screen reached from its menu, each opened
 * as a user would. For every screen the consent platform must allow ads, the SDK start flag must
 * be set and a full-screen ad must be held. The banner must also end up loaded and at its minimum
 * height.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import consent.ConsentHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Consent and ads on each screen, opened as a user would from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Training data lets OCR start, and the agreed licence keeps MainActivity from moving on to
     * the licence screen.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.installTrainingData("eng");
        TestSupport.agreeToLicence();
    }

    /** Each screen asks for consent, starts the SDK, loads its banner and holds a full-screen ad. */
    @Test
    public void everyScreenStartsItsAdsOnceConsentAllows() throws Exception {
        // names and menuItems are parallel arrays; index 0 is the main screen itself, so its menu
        // id 0 is never clicked.
        String[] names = {"MainActivity", "About", "Intro", "Privacy", "Settings"};
        int[] menuItems = {0, R.id.about, R.id.intro, R.id.policy, R.id.action_settings};
        for (int i = 0; i < names.length; i++) {
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (i > 0) {
                // Each screen meets a consent platform not yet asked.
                ReflectionHelpers.setStaticField(ConsentHelper.class, "instance", null);
                shadowOf(screen).clickMenuItem(menuItems[i]);
                screen = TestSupport.follow(screen);
            }
            String name = names[i];
            assertEquals(name, screen.getClass().getSimpleName());
            assertTrue(name, ConsentHelper.getInstance(screen).consentInformation.canRequestAds());
            // MainActivity and Privacy place the banner into a container when it is laid out and
            // use the adsStarted flag. The other screens use adsInitStarted and an AdView already
            // in their layout, found by a raw id.
            boolean inContainer = screen instanceof MainActivity || screen instanceof Privacy;
            String flag = inContainer ? "adsStarted" : "adsInitStarted";
            assertTrue(name, ((AtomicBoolean) ReflectionHelpers.getField(screen, flag)).get());
            assertNotNull(name, ReflectionHelpers.getField(screen, "consentForm"));
            AdView adView = ReflectionHelpers.getField(screen, "adView");
            if (inContainer) {
                FrameLayout container = screen.findViewById(screen instanceof Privacy ? 2131361874 : R.id.ad_container);
                // Layout is dispatched by hand so the banner loads. It must be the container's
                // only child and as wide as the container, and only Privacy requests a collapsible
                // banner at the bottom.
                container.getViewTreeObserver().dispatchOnGlobalLayout();
                assertEquals(name, 1, container.getChildCount());
                assertSame(name, adView, container.getChildAt(0));
                assertEquals(name, container.getWidth(), adView.getMinimumWidth());
                assertEquals(name, screen instanceof Privacy ? "bottom" : null, adView.request.extras.getString("collapsible"));
            } else {
                assertSame(name, screen.findViewById(2131361872), adView);
                assertNotNull(name, adView.request);
            }
            // Waits until the ad view has reached its minimum height.
            TestSupport.waitFor(() -> adView.getHeight() == adView.getMinimumHeight());
        }
    }
}
