// Stand-in for tess-two's Rotate, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import static org.bytedeco.leptonica.global.leptonica.*;

public class Rotate {
    public static Pix rotate(Pix pixs, float degrees) {
        return new Pix(pixRotate(pixs.p, (float) Math.toRadians(degrees), L_ROTATE_SAMPLING, L_BRING_IN_WHITE,
                pixGetWidth(pixs.p), pixGetHeight(pixs.p)));
    }
}
