package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Mobile Ads SDK internal (not served, name kept): the remote side of a
 * mediation listener, told when the ad closes (c) and opens (q).
 */
public interface qb {
    void c();

    void q();
}
