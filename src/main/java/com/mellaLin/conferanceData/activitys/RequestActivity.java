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

/**
 * A two-tab screen with Request and History pages. The tabs and the pager are kept in step in both
 * directions.
 */
public class RequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are added in order, so Request is index 0 and History is index 1. The adapter pages
        // must follow the same order.
        tabLayout.a(tabLayout.a().a("Request"));
        tabLayout.a(tabLayout.a().a("History"));
        tabLayout.setTabGravity(0);

        loadAds();

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is taken from the tab count, so adding a tab above also adds a page.
        final HomePagerAdapter adapter = new HomePagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab. The tab listener below moves the pager when
        // a tab is chosen.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The interstitial setup is wrapped in a try/catch so an ad failure does not block the tabs.
     */
    private void loadAds() {
        try {
            AdRequest adRequest = new AdRequest.Builder().b(getResources().getString(R.string.devise_test_id)).a();
            final InterstitialAd interstitialAd = new InterstitialAd(RequestActivity.this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void b() {
                    if (interstitialAd.b()) {
                        interstitialAd.c();
                    } else {
                        // Ad was not ready to be shown.
                    }
                }

                @Override
                public void c() {
                    super.c();
                }

                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void d() {
                    super.d();
                }
            });
            interstitialAd.a(AppConstants.AdUnitIds.interstitialAdUnitId);
            if (!interstitialAd.a().equals(""))
                interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The activity finishes first, then HomeActivity is started. CLEAR_TOP removes any
            // activities above an existing HomeActivity.
            finish();
            startActivity(new Intent(RequestActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }
}
