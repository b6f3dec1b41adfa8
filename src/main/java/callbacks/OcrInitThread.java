package callbacks;

import android.util.Log;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.jaltazo.textscanner.MainActivity;

import core.OcrEngine;

import java.io.File;

/**
 * Starts Tesseract off the main thread with the screen's language and page segmentation mode,
 * reading the training data from appFilesDir/tessdata.
 */
public final class OcrInitThread extends Thread {
    public final MainActivity activity;
    public final File appFilesDir;

    public OcrInitThread(MainActivity activity, File appFilesDir) {
        this.activity = activity;
        this.appFilesDir = appFilesDir;
    }

    @Override
    public void run() {
        TessBaseAPI api = new TessBaseAPI();
        if (!api.init(appFilesDir.getAbsolutePath(), activity.languageCode)) {
            Log.e("OcrInitThread", "Tesseract could not start for " + activity.languageCode);
            return;
        }
        api.setPageSegMode(activity.pageSegMode);
        activity.ocrEngine = new OcrEngine(api);
    }
}
