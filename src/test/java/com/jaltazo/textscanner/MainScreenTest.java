/*
 * Drives a fully set-up MainActivity under Robolectric and checks what its toolbar menu,
 * navigation drawer, buttons, speech controls and Play update and review flow do. Before each
 * test, setUp resets process state, installs English training data and accepts the licence, and
 * only then builds the activity. Menu items are fired through the toolbar's menu. Results are read
 * from the activity's queue of started intents, and each call to started() takes one intent off
 * that queue, so the order of the assertions matters.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's menu, drawer, buttons, and Play tasks. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rebuilt for each test by setUp; the tests read its package-visible fields, such as
     * drawerLayout, swipeRent and textToSpeech, directly.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // All three steps run before buildActivity, so whatever the activity reads during setup()
        // already sees reset statics, an installed eng file and an accepted licence.
        TestSupport.freshProcess();
        TestSupport.installTrainingData("eng");
        TestSupport.agreeToLicence();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fires the toolbar item with this id through performIdentifierAction, so the activity's item
     * handling runs without a view click.
     */
    private void menu(int id) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Takes the next started intent off the shadow's queue and returns null once the queue is
     * empty, which the tests use to show that no further activity was launched.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The Settings item starts Settings for result 797, and nothing else. */
    @Test
    public void settingsMenuItem() {
        menu(R.id.action_settings);
        // The request code comes from the for-result record; the next line reads the same launch
        // from the plain started-activity queue, and the null check after it shows that launch was
        // the only one.
        assertEquals(797, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(Settings.class.getName(), started().getComponent().getClassName());
        assertNull(started());
    }

    /** Share the app, more apps, and update: market: link, else the web page. */
    @Test
    public void menuSharesAndLinks() {
        menu(R.id.share);
        // The launched intent carries the SEND intent under EXTRA_INTENT, and that inner intent
        // holds the shared text.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.app_share)));
        menu(R.id.more_apps);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/developer"));
        // With checkActivities(true), starting an intent that nothing resolves fails, so the
        // update item can only open a link once a matching activity has been registered.
        shadowOf(main.getApplication()).checkActivities(true);
        // Both candidate links end in the same details?id= part followed by this package's name.
        String id = "details?id=" + main.getPackageName();
        // The web link is registered first, so the update item opens it; on the second pass the
        // market link also resolves and is opened in its place. Each pass also checks that only
        // one activity was started.
        for (String link : new String[] {"https://play.google.com/store/apps/" + id, "market://" + id}) {
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)),
                    ShadowResolveInfo.newResolveInfo("Store", "store"));
            menu(R.id.update);
            assertEquals(link, started().getDataString());
            assertNull(started());
        }
    }

    /** A drawer item acts and closes the drawer; Back closes it first, then leaves. */
    @Test
    public void drawerItemAndBack() {
        // Passing false opens the drawer without animation, so it is fully open at once.
        main.drawerLayout.openDrawer(main.navigationView, false);
        // Choosing About both starts About and asks the drawer to close; the close animates, so
        // settleDrawer runs before the state is checked.
        main.navigationView.getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals(About.class.getName(), started().getComponent().getClassName());
        settleDrawer();
        assertFalse(main.drawerLayout.isOpen());
        main.drawerLayout.openDrawer(main.navigationView, false);
        // With the drawer open, the first Back only closes the drawer and the activity keeps
        // running.
        main.onBackPressed();
        settleDrawer();
        assertFalse(main.drawerLayout.isOpen());
        assertFalse(main.isFinishing());
        // With the drawer already closed, Back goes to the default handling and finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Ends the drawer's slide, which Android runs while drawing. */
    private void settleDrawer() {
        // Moves Robolectric's clock on by a second so that computeScroll finds the slide's time
        // has passed and settles the drawer; idling the looper then runs the posted drawer
        // callbacks.
        SystemClock.sleep(1000);
        main.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Refresh shows the saved text for pick, speak and share; the other icon opens speech settings. */
    @Test
    public void savedTextRefreshedCopiedSpokenShared() {
        // commit, unlike apply, writes the saved text at once, before the refresh handler reads it
        // under this key.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("last_use_image_text", "Saved words").commit();
        // The refresh listener is a private field of SwipeRefreshLayout, so it is fetched by
        // reflection and called directly; the handler must switch refreshing off again.
        main.swipeRent.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.swipeRent, "mListener")).onRefresh();
        assertFalse(main.swipeRent.isRefreshing());
        main.pickFab.performClick();
        assertEquals("Saved words", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        main.speakButton.performClick();
        // The TextToSpeech shadow records the last utterance, so speaking can be checked without a
        // speech engine.
        assertEquals("Saved words", shadowOf(main.textToSpeech).getLastSpokenText());
        main.findViewById(R.id.speech_settings).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", started().getAction());
        menu(R.id.share_text);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start of the shared text is fixed: the saved words and a newline. Nothing after
        // the newline is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Saved words\n"));
    }

    /** Without a Play Store, update and review log failure; a cancelled update ends the screen. */
    @Test
    public void playUpdateAndReview() {
        // Both failures must appear under the MainActivity tag, and they may arrive in either
        // order, so the whole log is searched on every poll.
        TestSupport.waitFor(() -> {
            String logs = ShadowLog.getLogsForTag("MainActivity").toString();
            return logs.contains("InstallException") && logs.contains("ReviewException");
        });
        // 27 is the request code that the activity handles as the update flow's result; RESULT_OK
        // leaves the screen running.
        main.onActivityResult(27, MainActivity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        main.onActivityResult(27, MainActivity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
