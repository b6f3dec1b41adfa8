package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for a Mobile Ads SDK internal (not served, name kept): signal data whose collector b
 * gives the signals that d adds to a click URL.
 */
public final class m5 {
    public final Signals b;

    public m5(Signals b) {
        this.b = b;
    }

    public static Uri d(Uri uri, String signals) throws n5 {
        if (signals == null || signals.isEmpty()) {
            throw new n5("No signals");
        }
        return uri.buildUpon().appendQueryParameter("ms", signals).build();
    }

    public interface Signals {
        String h(Context context);
    }
}
