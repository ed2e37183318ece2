package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ads library's banner view: an empty view that shows no ad. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
