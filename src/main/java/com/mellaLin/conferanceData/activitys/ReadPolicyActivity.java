/*
 * Shows a question and its answer, both taken from values stored in mApp, with two banner ads and
 * an interstitial when online. Ad setup runs first inside a try, so if it throws, the error is
 * printed and the question and answer are still filled in. Back simply closes the screen.
 */
package com.mellaLin.conferanceData.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.mApp;

public class ReadPolicyActivity extends AppCompatActivity {

    private TextView questionText, answerText;
    private AdView adViewTop, adViewBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_policy);

        // Offline, no ads are set up and only the text is shown.
        if (AppUtils.isNetworkConnected(ReadPolicyActivity.this)) {
            try {
                MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);
                // One AdRequest is built and shared by both banners, which also use the same
                // banner unit id.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();

                adViewTop = new AdView(ReadPolicyActivity.this);
                adViewTop.setAdSize(AdSize.BANNER);
                adViewTop.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
                RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.rel_impression_add1);
                // Each banner is added to its container before loading starts, so it appears in
                // place once the ad arrives.
                relativeLayoutTop.addView(adViewTop);

                adViewBottom = new AdView(ReadPolicyActivity.this);
                adViewBottom.setAdSize(AdSize.BANNER);
                adViewBottom.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
                RelativeLayout relativeLayoutBottom = (RelativeLayout) findViewById(R.id.rel_impression_add2);
                relativeLayoutBottom.addView(adViewBottom);

                adViewTop.loadAd(adRequest);
                adViewBottom.loadAd(adRequest);
                // The interstitial shows itself over the text as soon as it loads.
                loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        questionText = (TextView) findViewById(R.id.tvQuestion);
        questionText.setText(mApp.getReadQue());

        answerText = (TextView) findViewById(R.id.tvAnsewer);
        // One newline is appended after the answer, adding an extra line at the end of the label
        // text.
        answerText.setText(mApp.getReadAns() + "\n");

    }

    /**
     * Same interstitial setup as on the other screens: shown on load, skipped when the unit id is
     * empty, and any setup exception printed and ignored.
     */
    private void loadAds() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitialAd = new InterstitialAd(ReadPolicyActivity.this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // Ad was not ready to be shown.
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            if (!interstitialAd.getAdUnitId().equals(""))
                interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back only finishes this screen, returning to the activity beneath it in the task,
            // without a custom transition.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
