/* Stand-in for the ads library's listener of an interstitial ad. */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
