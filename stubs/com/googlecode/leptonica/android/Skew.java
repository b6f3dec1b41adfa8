// Stand-in for tess-two's Skew, working through bytedeco leptonica.
package com.googlecode.leptonica.android;

import static org.bytedeco.leptonica.global.leptonica.pixFindSkewSweepAndSearch;

public class Skew {
    public static float findSkew(Pix pixs) {
        float[] angle = new float[1], conf = new float[1];
        return pixFindSkewSweepAndSearch(pixs.p, angle, conf, 8, 4, 30f, 5f, 0.01f) == 0 && conf[0] > 0 ? angle[0] : 0;
    }
}
