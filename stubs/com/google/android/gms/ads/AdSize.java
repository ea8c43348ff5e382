// Stand-in for the Google Mobile Ads SDK, which can't be had here. Only what the app calls.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
