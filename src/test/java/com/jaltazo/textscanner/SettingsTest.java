/*
 * Checks the round trip between Settings and MainActivity: choices made in the Settings
 * PreferenceFragment are saved to shared preferences, and the resumed main screen takes them up,
 * building a new OCR engine when the language changes. chooseInSettings follows the real sequence:
 * launch for result, pause main, build Settings from the captured intent, apply the clicks, press
 * Back, deliver the result to main, then resume it. setUp waits for the first engine, so a later
 * check can tell that a new one replaced it.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;

import core.AppContainer;
import core.OcrEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, opened from the main screen, and how the main screen uses its choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The controller is kept so the tests can pause and resume main around the Settings screen.
     */
    private ActivityController<MainActivity> main;
    /**
     * The installed English training file, which one test copies to a German name and then
     * deletes.
     */
    private File eng;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.agreeToLicence();
        eng = TestSupport.installTrainingData("eng");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The engine appears only after asynchronous work, so the tests wait for it before
        // comparing against it.
        TestSupport.waitFor(() -> main.get().ocrEngine != null);
    }

    /** Opens Settings from its icon for 797, makes the choices, leaves with Back (the held ad shows and closes). */
    private void chooseInSettings(Consumer<PreferenceFragment> choices) {
        main.get().findViewById(R.id.settings).performClick();
        IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(797, started.requestCode);
        // Main is paused as if Settings covered it; it applies the new choices only when it is
        // resumed.
        main.pause();
        // Settings is built from the very intent that main started, so whatever main put in it
        // reaches Settings.
        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();
        choices.accept((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container));
        // Back goes through onKeyDown; idling runs the posted ad show and close before the test
        // checks that Settings is finishing.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // The result is CANCELED and carries no data, so whatever main applies after resuming must
        // come from the saved preferences.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        main.resume();
    }

    /** Clicks a preference's row; a list's dialog then gets the item chosen. */
    private static void click(PreferenceFragment fragment, String key, int choice) {
        // A preference's order serves as its row position for onItemClick. This holds only while
        // no category or hidden row shifts the positions.
        int row = fragment.findPreference(key).getOrder();
        fragment.getPreferenceScreen().onItemClick(null, null, row, row);
        // A negative choice stands for a plain row, such as a checkbox, which the click toggles
        // without any dialog.
        if (choice >= 0) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(choice);
            // The existing comment applies to this line; here choice is the index of the item
            // clicked in the list dialog opened above.
            dialog.dismiss(); // its posted dismissal misses the unattached dialog
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** German, "Single block" and contrast, once chosen, reach main and its new engine. */
    @Test
    public void choicesReachTheMainScreenAndItsNewEngine() throws Exception {
        // deu is a copy of the English file under the German name, which is enough for an engine
        // to start with the code deu.
        Files.copy(eng.toPath(), new File(eng.getParentFile(), "deu.traineddata").toPath());
        assertTrue(eng.delete()); // so only German can start
        OcrEngine engEngine = main.get().ocrEngine;
        chooseInSettings(fragment -> {
            // Worked numbers: index 1 of the language list is German, and index 3 of the
            // page-segmentation list is Single block, which is stored as mode 6. The contrast
            // checkbox goes from false to true.
            click(fragment, "language_for_tesseract", 1);
            click(fragment, "key_ocr_psm_mode", 3);
            click(fragment, "process_contrast", -1);
        });

        assertEquals("deu", main.get().languageCode);
        assertEquals(6, main.get().pageSegMode);
        assertEquals("German", main.get().languageLabel.getText().toString());
        // No download starts because data for deu is already present.
        assertNull(main.get().downloadTask);
        // The new engine is built asynchronously after resume, so the test polls until it differs
        // from the English one.
        TestSupport.waitFor(() -> main.get().ocrEngine != engEngine);
        assertTrue(AppContainer.getInstance().preferences.getBoolean("process_contrast", false));
    }

    /** Unchanged, the defaults that Settings saves are the ones the code reads. */
    @Test
    public void defaultsMatchWhatTheCodeReads() throws Exception {
        // Before Settings has saved anything, main falls back to eng and mode 1.
        assertEquals("eng", main.get().languageCode);
        assertEquals(1, main.get().pageSegMode);
        chooseInSettings(fragment -> {
        });

        assertEquals("eng", main.get().languageCode);
        assertEquals(1, main.get().pageSegMode);
        assertEquals("best", main.get().dataSource);
        // containsAll ignores any other stored keys and checks only that these defaults were
        // written with exactly these values.
        assertTrue(AppContainer.getInstance().preferences.getAll().entrySet().containsAll(Map.of(
                "grayscale_image_ocr", true, "process_contrast", false, "un_sharp_mask", true,
                "otsu_threshold", false, "deskew_img", false, "persist_data", true).entrySet()));
    }
}
