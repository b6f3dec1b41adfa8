/*
 * Robolectric tests that reach About and Intro through the main screen's options menu and check
 * what each shows. They then leave each screen by Back or by the action bar's Up button, with and
 * without a held full-screen ad. openFromMenu starts from a fresh process with the licence already
 * agreed. TestSupport.follow turns the intent a screen started into the next activity.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** About and Intro, opened from the main menu, and leaving them. */
@RunWith(RobolectricTestRunner.class)
public class AboutIntroTest {
    private static final String ABOUT_PAGE = "file:///android_asset/about.html";

    /**
     * setup drives the activity through create, start and resume before the instance is returned.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Agreeing first lets MainActivity stay open, so the menu click happens on it.
     */
    private static Activity openFromMenu(int item) throws Exception {
        TestSupport.freshProcess();
        TestSupport.agreeToLicence();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(item);
        return TestSupport.follow(main);
    }

    /** Back or Up leaves at once without a held ad, else once the ad closes. */
    private static void leave(Activity screen, boolean up, boolean withAd) {
        if (!withAd) {
            // Clearing consentForm makes the screen behave as if no full-screen ad had been
            // loaded.
            ReflectionHelpers.setField(screen, "consentForm", null);
        }
        if (up) {
            // The first touchable view in the action bar is taken as the Up button.
            screen.findViewById(R.id.action_bar).getTouchables().get(0).performClick();
        } else {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // Without an ad the screen must already be finishing right after the click. With one it
        // must still be open and finish only once the main looper runs its queued work, so the
        // check after idle covers both cases.
        assertEquals(!withAd, screen.isFinishing());
        shadowOf(screen.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** About: tappable links (not Telegram's), version and date; Back and Up leave. */
    @Test
    public void aboutShowsLinksVersionAndDateThenLeaves() throws Exception {
        About about = (About) openFromMenu(R.id.about);
        int[] ids = {R.id.about_facebook, R.id.about_yt, R.id.about_insta, R.id.about_telegram};
        String[] urls = {"https://fb.me/exampledev", "https://www.youtube.com/examplestudio",
                "https://www.instagram.com/ExampleStudio", "https://t.me/exampledev"};
        for (int i = 0; i < ids.length; i++) {
            TextView link = about.findViewById(ids[i]);
            assertEquals(urls[i], link.getUrls()[0].getURL());
            // i == 3 exempts the fourth link from the movement-method check, so only its URL is
            // checked.
            assertTrue(i == 3 || link.getMovementMethod() instanceof LinkMovementMethod);
        }
        // The pattern drops leading zeros, so day 5 of month 3 shows as 5-3 followed by the year.
        String date = new SimpleDateFormat("d-M-yyyy").format(new Date());
        assertTrue(TestSupport.shownTexts(about.getWindow().getDecorView())
                .containsAll(List.of("Version: 1.0", date + "  Example Studio")));

        // Four calls cover Back and Up, each with and without the ad; the first reuses the screen
        // opened from the menu, and the rest start About directly.
        leave(about, false, true);
        leave(start(About.class), true, true);
        leave(start(About.class), false, false);
        leave(start(About.class), true, false);
    }

    /** Intro: about.html behind a loading dialog; Back steps a page back, then leaves. */
    @Test
    public void introShowsTheAboutPageThenLeaves() throws Exception {
        Intro intro = (Intro) openFromMenu(R.id.intro);
        ShadowWebView web = shadowOf(intro.webView);
        assertEquals(ABOUT_PAGE, web.getLastLoadedUrl());
        assertTrue(intro.progressDialog.isShowing());
        // Robolectric loads no page, so the test calls the client's onPageFinished itself, which
        // must close the dialog.
        web.getWebViewClient().onPageFinished(intro.webView, ABOUT_PAGE);
        assertFalse(intro.progressDialog.isShowing());

        // Two history entries give the WebView a page to step back to. After leaving, the original
        // URL must be the about page, showing that Back also stepped back through the history.
        web.pushEntryToHistory(ABOUT_PAGE);
        web.pushEntryToHistory("about:blank");
        leave(intro, false, true);
        assertEquals(ABOUT_PAGE, intro.webView.getOriginalUrl());
        leave(start(Intro.class), true, true);
        leave(start(Intro.class), false, false);
        leave(start(Intro.class), true, false);
    }
}
