package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Mobile Ads SDK internal (not served, name kept): click signals could not be
 * added.
 */
public final class n5 extends Exception {
    public n5(String message) {
        super(message);
    }
}
