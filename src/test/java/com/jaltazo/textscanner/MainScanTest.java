/*
 * Scans a picture from the cropper through to the shown and saved text, and covers fetching
 * training data that is missing. Downloads run against FakeNetwork, which serves nothing unless a
 * test sets it up. OCR starts and downloads run in the background, so tests wait for the engine or
 * the task to finish before checking. Each test starts from a fresh process with the licence
 * agreed.
 */
package com.jaltazo.textscanner;

import static android.os.AsyncTask.Status.FINISHED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import app.ads.callbacks.TessDataDownloader;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Scanning a picture's text, and fetching missing training data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for setImageURI to decode the file
@Config(shadows = MainScanTest.PictureFiles.class)
public class MainScanTest {
    /**
     * The replacement decodes the file at the URI's path, so the picture's real pixels reach OCR.
     */
    @Implements(MediaStore.Images.Media.class) // whose Robolectric shadow gives blank bitmaps
    public static class PictureFiles {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
    }

    /**
     * The default preferences, the store Settings writes, are read here for the saved text and
     * edited for the language and persistence options.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.context());

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.agreeToLicence();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A picture picked in the cropper is read, saved, and shown on restart if persisted. */
    @Test
    public void scannedPictureIsReadSavedAndShownAfterRestart() throws Exception {
        TestSupport.installTrainingData("eng");
        MainActivity main = startMain();
        // The engine starts on a background thread, so scanning waits until it is set.
        TestSupport.waitFor(() -> main.ocrEngine != null);

        main.findViewById(R.id.scan_fab).performClick();
        // The scan click starts the cropper for a result; the test builds the cropper itself from
        // that intent.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent picked = new Intent().setData(Uri.fromFile(TestSupport.wordsPicture()));
        // The cropper's own pick request is answered with the picture's file URI. The cropper's
        // result is then handed back to main under the original crop intent.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestSupport.waitFor(() -> main.recognitionTask.getStatus() == FINISHED);

        String shown = main.<TextView>findViewById(R.id.captured_text).getText().toString();
        // The recognised lines, joined by newlines, must equal the words drawn in the picture.
        assertEquals(String.join("\n", TestSupport.WORDS), shown);
        // Only the prefix of the accuracy toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("With Accuracy:"));
        assertEquals(shown, prefs.getString("last_use_image_text", null));

        // After a restart the saved picture is shown again while persist_data is unset; once it is
        // set to false, the preview starts empty.
        TestSupport.freshProcess();
        assertNotNull(startMain().imagePreview.getDrawable());
        prefs.edit().putBoolean("persist_data", false).commit();
        assertNull(startMain().imagePreview.getDrawable());
    }

    /** Missing data is fetched from the app's URL, through a redirect; OCR then starts. */
    @Test
    public void missingTrainingDataIsDownloadedThenTheEngineStarts() throws Exception {
        // The file is installed and then deleted, so its bytes can be served from the mirror while
        // the app finds the data missing.
        File installed = TestSupport.installTrainingData("eng");
        String mirror = "https://mirror.example.org/eng.traineddata";
        // The app's download URL answers 302 to the mirror, so the download must follow the
        // redirect to get the data.
        FakeNetwork.redirect("https://github.com/tesseract-ocr/tessdata_best/raw/4.0.0/eng.traineddata", mirror);
        FakeNetwork.serve(mirror, Files.readAllBytes(installed.toPath()));
        assertTrue(installed.delete());

        MainActivity main = startMain();
        TestSupport.waitFor(() -> main.ocrEngine != null);
    }

    /** Offline, with "deu" of "eng+deu" missing: the missing-data toast, no download. */
    @Test
    public void offlineMissingDataShowsToast() throws Exception {
        TestSupport.installTrainingData("eng");
        // Asking for eng+deu needs a file for each language, and deu has none.
        prefs.edit().putString("language_for_tesseract", "eng+deu").commit();
        // With no active network the app must not try to download.
        shadowOf(TestSupport.context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        MainActivity main = startMain();
        assertEquals(main.getString(R.string.download_missing_data), ShadowToast.getTextOfLatestToast());
        // downloadTask stays null because no download began.
        assertNull(main.downloadTask);
    }

    /** A failed download shows the missing-data toast once and is not retried. */
    @Test
    public void failedDownloadDoesNotLoop() {
        // No training data is installed and nothing is served, so the download started here fails.
        MainActivity main = startMain();
        TessDataDownloader download = main.downloadTask;
        TestSupport.waitFor(() -> download.getStatus() == FINISHED);

        assertEquals(main.getString(R.string.download_missing_data), ShadowToast.getTextOfLatestToast());
        // A single toast, and downloadTask still being the same object, show that the failure was
        // not followed by a new attempt.
        assertEquals(1, ShadowToast.shownToastCount());
        assertSame(download, main.downloadTask);
    }
}
