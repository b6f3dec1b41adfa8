// Stand-in for tess-two's AdaptiveMap, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import org.bytedeco.leptonica.global.leptonica;

public class AdaptiveMap {
    public static Pix pixContrastNorm(Pix pixs) {
        return new Pix(leptonica.pixContrastNorm(null, pixs.p, 10, 15, 40, 2, 1));
    }
}
