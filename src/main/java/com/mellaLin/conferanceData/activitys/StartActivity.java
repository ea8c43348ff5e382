/*
 * Greets the logged-in user by name and shows a referral code taken from mApp. With a network, it
 * loads a banner ad using the id the splash screen stored and places FaqDetailsFragment in a
 * container. The start button opens HomeActivity, and back asks before closing the task.
 */
package com.mellaLin.conferanceData.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.mApp;

import me.grantland.widget.AutofitTextView;

public class StartActivity extends AppCompatActivity {

    private TextView welcomeView;
    private AutofitTextView joinDescView;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        welcomeView = (TextView) findViewById(R.id.tvWelcome);
        welcomeView.setText("Hey,\nWelcome " + mApp.getUsername());
        joinDescView = (AutofitTextView) findViewById(R.id.tvJoinDesc);
        // The pin is wrapped in quotes, so a pin 1234 gives …referral code "1234".
        String join_msg = "Create your team using this raferral code " + "\"" + mApp.getPin() + "\".";
        joinDescView.setText(join_msg);
        // Without a network neither the ad nor the fragment is added, but the start button below
        // is still wired.
        if (AppUtils.isNetworkConnected(StartActivity.this)) {
            RelativeLayout adView_View = findViewById(R.id.adView_View);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            // The id is whatever the splash reply last set. An empty "banner" array there leaves
            // an earlier value in place.
            mAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            String deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
            // Requests from the device with this hashed id receive test ads instead of live ones.
            adRequest.addTestDevice(deviceId);
            mAdView.loadAd(adRequest.build());
            adView_View.addView(mAdView);
            showFragment(new FaqDetailsFragment());
        } else {
            AppUtils.showNoInternetDialog(this);
        }

        startButton = findViewById(R.id.llStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mApp.setHomeFrag("");
                // StartActivity is not finished here. CLEAR_TOP only removes activities above an
                // existing HomeActivity in the same task.
                startActivity(new Intent(StartActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    private void showFragment(Fragment selectedFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Since onBackPressed is overridden without calling super, the back key never pops this
        // entry and shows the exit dialog instead.
        transaction.replace(R.id.myContainer0, selectedFragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(StartActivity.this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishes this activity and those below it in the task that share its
                        // affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
