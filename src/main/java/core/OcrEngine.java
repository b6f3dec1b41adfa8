package core;

import com.googlecode.tesseract.android.TessBaseAPI;

/**
 * The running Tesseract engine. A new engine ends the one before it, so one is held at a time.
 */
public final class OcrEngine {
    public static OcrEngine instance;
    public static TessBaseAPI tessApi;

    public OcrEngine(TessBaseAPI api) {
        synchronized (OcrEngine.class) {
            if (instance != null) {
                instance.release();
            }
            tessApi = api;
            instance = this;
        }
    }

    public void release() {
        tessApi.end();
    }
}
