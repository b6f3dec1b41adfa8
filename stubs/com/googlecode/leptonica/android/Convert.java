// Stand-in for tess-two's Convert, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import static org.bytedeco.leptonica.global.leptonica.pixConvertTo8;

public class Convert {
    public static Pix convertTo8(Pix pixs) {
        return new Pix(pixConvertTo8(pixs.p, 0));
    }
}
