package com.mellaLin.conferanceData.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen offering a rewarded video. Each viewing, finished or abandoned, is reported to the server
 * with a reward flag and a Wi-Fi flag, and the server's counters then update the wallet state held
 * in mApp.
 */
public class ExtraTaskActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        RewardedVideoAdListener {

    private BaseApiService apiClient;

    /**
     * Both are sent as strings. rewardStatus is "1" when onRewarded ran for this viewing and "0"
     * otherwise. wifiStatus is "0" when Wi-Fi is enabled and "1" when it is not.
     */
    String rewardStatus, wifiStatus;

    private SharedPreferences sharedPreferences;
    /**
     * Static, so it outlives this instance. It stays null until an onCreate with a network has
     * created it, which is why the lifecycle methods check it first.
     */
    private static RewardedVideoAd rewardedAd;
    private AdView topAdView, bottomAdView;
    /**
     * onRewarded sets this to 1, and onRewardedVideoAdClosed() reads it and resets it to 0, so a viewing that earned a
     * reward is not reported again as unrewarded.
     */
    int rewardGranted = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets a "background" change made while this screen is open repaint it at
        // once.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        setContentView(R.layout.extratask_activity);
        apiClient = ApiServiceProvider.getApiService();

        // Without a network no ads are created and the play button gets no listener, so tapping it
        // does nothing.
        if (AppUtils.isNetworkConnected(ExtraTaskActivity.this)) {
            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);

            loadInterstitial();
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().
                    getString(R.string.devise_test_id)).build();
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            layout.addView(topAdView);

            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            layout = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            layout.addView(bottomAdView);

            topAdView.loadAd(adRequest);
            bottomAdView.loadAd(adRequest);

            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getResources().
                    getString(R.string.devise_test_id)).build();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            interstitialAd.loadAd(adRequest1);


            // Use an activity context to get the rewarded video instance.
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);

            loadRewardedAd();

            TextView playAdvt = (TextView) findViewById(R.id.tvPlayVideo);
            playAdvt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Connectivity is checked again at tap time because it may have dropped since
                    // onCreate.
                    if (AppUtils.isNetworkConnected(ExtraTaskActivity.this)) {
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }

                    } else {
                        AppUtils.showNoInternetDialog(ExtraTaskActivity.this);
                    }
                }
            });
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Default 4 applies when no background was ever stored. onSharedPreferenceChanged falls
        // back to 0 instead, which gives black.
        int background = sharedPreferences.getInt("background", 4);
        applyBackground(background);
    }

    /**
     * A value of 0 means plain black. Any other value n selects the drawable named "flip_b" + n,
     * so 4 loads flip_b4, tiled in both directions.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private void applyBackground(final int background) {
        ViewGroup layout = (ViewGroup) findViewById(R.id.glLayout);
        if (background == 0) {
            layout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            final int resId = getResources().getIdentifier("flip_b" + background, "drawable", getPackageName());
            BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId));
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // setBackground exists only from Jelly Bean on, so older devices take the deprecated
            // call. That is why the annotations are present.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackgroundDrawable(drawable);
            } else {
                layout.setBackground(drawable);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener fires for every preference key; only "background" repaints.
        if (key.equals("background")) {
            int background = this.sharedPreferences.getInt("background", 0);
            applyBackground(background);
        }
    }

    InterstitialAd interstitialAd;

    /**
     * Builds its own interstitial, separate from the interstitialAd field. The listener captures
     * this local instance.
     */
    private void loadInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitial = new InterstitialAd(ExtraTaskActivity.this);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    // Show the interstitial as soon as it is ready.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int s) {
                    super.onAdFailedToLoad(s);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitial.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);

            // The request is sent only when interstitial.getAdUnitId() returns a non-empty string.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from onCreate and again at the end of onRewardedVideoAdClosed(), so a new video is requested after every
     * viewing.
     */
    private void loadRewardedAd() {

        rewardedAd.loadAd(AppConstants.AdUnitIds.rewardedVideo,
                new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build());
        rewardedAd.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (rewardedAd != null) {
            rewardedAd.resume(this);
        }
        Logger.logDebug("msg", "onResume() Impression Frag");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardedAd != null) {
            rewardedAd.pause(this);
        }
        Logger.logDebug("msg", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.logDebug("msg", "onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.logDebug("msg", "onStart() - " + mApp.getScreenCode());

        Logger.logDebug("msg", "onStart()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardedAd != null) {
            rewardedAd.destroy(this);
        }
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        Logger.logDebug("msg", "onDestroy()");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Logger.logDebug("msg", "REWARD");
        rewardGranted = 1;
        Logger.logDebug("msg", "MY Reward!!!");

        rewardStatus = "1";

        // The flag is inverted relative to the boolean: Wi-Fi enabled gives "0".
        if (((WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE)).isWifiEnabled()) {
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }

        try {
            if (AppUtils.isNetworkConnected(ExtraTaskActivity.this)) {
                try {
                    submitVideoWatch();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                AppUtils.showNoInternetDialog(ExtraTaskActivity.this);
            }

        } catch (Exception ex) {
            Logger.logDebug("msg", "Problem Occured !!");
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

        if (rewardGranted == 1) {
            rewardGranted = 0;
        } else {
            Logger.logDebug("msg", "Not Watch Full adds!");
            rewardStatus = "0";

            if (((WifiManager) getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE)).isWifiEnabled()) {
                wifiStatus = "0";
            } else {
                wifiStatus = "1";
            }

            try {
                if (AppUtils.isNetworkConnected(ExtraTaskActivity.this)) {
                    try {
                        submitVideoWatch();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    AppUtils.showNoInternetDialog(ExtraTaskActivity.this);
                }

            } catch (Exception ex) {
                Logger.logDebug("msg", "Problem Occured !!");
            }

        }

        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int arg0) {
    }


    /**
     * Sends user id, rewardStatus, wifiStatus and session token. The call is asynchronous, and the
     * status fields are read when the call is built. A "success" reply updates the balance and
     * video counters and shows the message. A "session_expired" reply only reads the message. Any
     * other status shows the message in a dialog.
     */
    private void submitVideoWatch() {

        apiClient.addTVid(
                mApp.getUserIdValue(),
                rewardStatus,
                wifiStatus,
                mApp.getUserToken()

        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx responses are only logged.
                if (response.isSuccessful()) {
                    try {
                        // A missing key makes getString throw JSONException, which skips every
                        // update after that point.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.ImpressionStats.message = jsonObject.getString("message");

                            AppConstants.WalletInfo.balance = jsonObject.getString("balance");
                            mApp.setBalance(AppConstants.WalletInfo.balance);

                            AppConstants.ImpressionStats.totalVideo = jsonObject.getString("totalVideo");
                            AppConstants.ImpressionStats.successVideo = jsonObject.getString("successVideo");
                            AppConstants.ImpressionStats.failVideo = jsonObject.getString("failVideo");

                            mApp.setTotalVideo(jsonObject.getString("totalVideo"));
                            mApp.setSuccessVideo(jsonObject.getString("successVideo"));
                            mApp.setFailVideo(jsonObject.getString("failVideo"));

                            AppUtils.showToast(ExtraTaskActivity.this, AppConstants.ImpressionStats.message);

                        } else if (jsonObject.getString("status").equals("session_expired")) {

                            jsonObject.getString("message");

                        } else {
                            String errMsg = jsonObject.getString("message");
                            AppUtils.showAlertDialog(ExtraTaskActivity.this, errMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity and removes activities above it.
     * overridePendingTransition must follow startActivity to affect this transition.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, HomeActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            );

            startActivity(intent);

            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
