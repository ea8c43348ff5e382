/*
 * Hosts two tabs, Request and History, over a ViewPager whose pages come from HomePagerAdapter,
 * and keeps the tab strip and the pager in step both ways: swiping selects the tab and selecting a
 * tab moves the pager. An interstitial ad is requested at start with no connectivity check. Back
 * leaves for HomeActivity with a slide transition.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.adapters.HomePagerAdapter;
import com.mellaLin.conferanceData.utils.AppConstants;

public class RequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are added before the adapter is built because the adapter is given
        // tabLayout.getTabCount(), which is 2 at that point.
        tabLayout.addTab(tabLayout.newTab().setText("Request"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // No network check guards this call; loadAds catches its own exceptions, so a failed ad
        // setup does not stop the tabs from being built.
        loadAds();

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        final HomePagerAdapter adapter = new HomePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes select the matching tab through this listener, while the tab listener below
        // moves the pager, so each side follows the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index, so tab 0 shows page 0 and
                // tab 1 shows page 1.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds an interstitial that shows itself as soon as it loads, skips loading when the unit id
     * is empty, and prints and ignores any setup exception.
     */
    private void loadAds() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitialAd = new InterstitialAd(RequestActivity.this);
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
            finish();
            // After finish, HomeActivity is started with CLEAR_TOP and NEW_TASK, so an existing
            // HomeActivity in the task is brought forward with activities above it removed, then
            // the slide animation is applied.
            startActivity(new Intent(RequestActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
