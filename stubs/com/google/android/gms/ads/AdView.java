// Stand-in for the Google Mobile Ads SDK, which can't be had here. Only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/** A plain box labelled "Ad". */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The banner has no listener, so a load has nothing to report. */
    public void loadAd(AdRequest request) {
    }
}
