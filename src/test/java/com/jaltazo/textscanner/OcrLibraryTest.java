package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.ads.callbacks.OcrTask;
import core.AppContainer;
import core.OcrEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The OCR library (tess-two's stand-in in stubs/) through OcrTask's preprocessing and OcrEngine. */
@RunWith(RobolectricTestRunner.class)
public class OcrLibraryTest {
    /** After the whole chain, words are read with a confidence, faint ones skewed 10 degrees too. */
    @Test
    public void readsPrintedWordsAfterThePreprocessingChain() throws Exception {
        TestSupport.freshProcess();
        TestSupport.agreeToLicence();
        TestSupport.installTrainingData("eng");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.ocrEngine != null);

        assertReads(main, TestSupport.wordsBitmap(0, 0x000000, 0xffffff), false);
        assertReads(main, TestSupport.wordsBitmap(10, 0x505050, 0xb0b0b0), true);
    }

    /** Reads the picture with every preprocessing step on, contrast as given. */
    private static void assertReads(MainActivity main, Bitmap picture, boolean contrast) {
        AppContainer.getInstance().preferences.edit().putBoolean("grayscale_image_ocr", true)
                .putBoolean("process_contrast", contrast).putBoolean("un_sharp_mask", true)
                .putBoolean("otsu_threshold", true).putBoolean("deskew_img", true).commit();
        String text = new OcrTask(main, 0).doInBackground((Object[]) new Bitmap[] {picture});
        assertEquals(String.join(" ", TestSupport.WORDS), text.replaceAll("\\s+", " "));
        assertTrue(OcrEngine.tessApi.meanConfidence() > 0);
    }
}
