// Stand-in for tess-two's Enhance, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import static org.bytedeco.leptonica.global.leptonica.pixUnsharpMasking;

public class Enhance {
    public static Pix unsharpMasking(Pix pixs) {
        return new Pix(pixUnsharpMasking(pixs.p, 1, 0.3f));
    }
}
