package com.facebook.ads;

import android.content.Context;

/** Stand-in for the native-ads library's native ad: no ad is served, so loading reports onError. */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }
}
