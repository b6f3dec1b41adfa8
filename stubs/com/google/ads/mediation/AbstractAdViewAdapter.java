package com.google.ads.mediation;

/**
 * Stand-in for the Mobile Ads SDK's mediation adapter, which is not served.
 */
public class AbstractAdViewAdapter {
}
