// Stand-in for tess-two's TessBaseAPI, working through bytedeco tesseract.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.bytedeco.javacpp.BytePointer;
import static org.bytedeco.tesseract.global.tesseract.TessDeleteText;

public class TessBaseAPI {
    private final org.bytedeco.tesseract.TessBaseAPI api = new org.bytedeco.tesseract.TessBaseAPI();

    /**
     * Unlike tess-two, which throws when the data path has no tessdata folder, this stub only
     * returns false when Init fails.
     */
    public boolean init(String datapath, String language) {
        return api.Init(new File(datapath, "tessdata").getPath(), language) == 0;
    }

    public void setPageSegMode(int mode) {
        api.SetPageSegMode(mode);
    }

    public void setImage(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] a = new int[w * h];
        bmp.getPixels(a, 0, w, 0, 0, w, h);
        for (int i = 0; i < a.length; i++) a[i] = Integer.rotateLeft(a[i], 8);
        byte[] rgba = new byte[4 * a.length];
        ByteBuffer.wrap(rgba).asIntBuffer().put(a);
        api.SetImage(rgba, w, h, 4, 4 * w);
    }

    public String getUTF8Text() {
        BytePointer t = api.GetUTF8Text();
        if (t == null) return null;
        String s = t.getString(StandardCharsets.UTF_8).trim();
        TessDeleteText(t);
        return s;
    }

    public int meanConfidence() {
        return api.MeanTextConf();
    }

    public void end() {
        api.End();
    }
}
