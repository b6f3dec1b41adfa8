// Stand-in for tess-two's Binarize, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.leptonica.PIX;
import static org.bytedeco.leptonica.global.leptonica.pixOtsuAdaptiveThreshold;

public class Binarize {
    public static Pix otsuAdaptiveThreshold(Pix pixs) {
        PointerPointer<PIX> d = new PointerPointer<>(1);
        // Tess-two rejects sources that are not 8 bpp; this stub doesn't check.
        pixOtsuAdaptiveThreshold(pixs.p, 32, 32, 2, 2, 0.1f, null, d);
        return new Pix(d.get(PIX.class));
    }
}
