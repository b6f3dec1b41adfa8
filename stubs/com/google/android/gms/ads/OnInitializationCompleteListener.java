package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's init-complete listener, which is not served.
 */
public interface OnInitializationCompleteListener {
    void checkScreen();
}
