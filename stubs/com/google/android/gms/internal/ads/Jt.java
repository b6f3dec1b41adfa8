package com.google.android.gms.internal.ads;

import mediation.AdapterListener;

/**
 * Stand-in for a Mobile Ads SDK internal (not served, name kept): a mediation listener that
 * forwards to its remote side f.
 */
public final class Jt implements AdapterListener {
    public final qb f;

    public Jt(qb f) {
        this.f = f;
    }
}
