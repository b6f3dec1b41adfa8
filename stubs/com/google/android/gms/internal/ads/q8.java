package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Mobile Ads SDK internal (not served, name kept): a setting with its default
 * value; d is the search-ad URL's path.
 */
public final class q8 {
    public static final q8 d = new q8("search/ads");

    private final Object value;

    public q8(Object value) {
        this.value = value;
    }

    public Object t() {
        return value;
    }
}
