package com.google.android.gms.ads;

/** Stand-in for the ads library's listener of an interstitial ad. */
public class AdListener {
    public void onAdClosed() {
    }
}
