// Stand-in for the Google Mobile Ads SDK, which can't be had here. The app reads nothing from it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
