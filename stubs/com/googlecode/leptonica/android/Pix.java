// Stand-in for tess-two's Pix: holds a leptonica PIX through bytedeco, freed by recycle() or on GC.
package com.googlecode.leptonica.android;

import org.bytedeco.leptonica.PIX;
import org.bytedeco.leptonica.global.leptonica;

public class Pix {
    final PIX p;

    Pix(PIX raw) {
        if (raw == null) throw new RuntimeException("leptonica call failed");
        p = raw.clone();
        leptonica.pixDestroy(raw);
    }

    public void recycle() {
        p.destroy();
    }
}
