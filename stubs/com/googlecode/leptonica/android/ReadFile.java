// Stand-in for tess-two's ReadFile, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;
import org.bytedeco.leptonica.PIX;
import static org.bytedeco.leptonica.global.leptonica.*;

public class ReadFile {
    /**
     * Takes any bitmap config, where tess-two throws unless it is ARGB_8888.
     */
    public static Pix readBitmap(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] a = new int[w * h];
        bmp.getPixels(a, 0, w, 0, 0, w, h);
        for (int i = 0; i < a.length; i++) a[i] = Integer.rotateLeft(a[i], 8);
        PIX p = pixCreate(w, h, 32);
        pixGetData(p).put(a);
        return new Pix(p);
    }
}
