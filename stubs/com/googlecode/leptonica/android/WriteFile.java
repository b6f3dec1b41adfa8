// Stand-in for tess-two's WriteFile, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;
import org.bytedeco.leptonica.PIX;
import static org.bytedeco.leptonica.global.leptonica.*;

public class WriteFile {
    public static Bitmap writeBitmap(Pix pixs) {
        PIX p = pixConvertTo32(pixs.p);
        int w = pixGetWidth(p), h = pixGetHeight(p);
        int[] a = new int[w * h];
        pixGetData(p).get(a);
        pixDestroy(p);
        for (int i = 0; i < a.length; i++) a[i] = Integer.rotateRight(a[i], 8) | 0xFF000000;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(a, 0, w, 0, 0, w, h);
        return b;
    }
}
