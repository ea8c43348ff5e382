package com.mellaLin.conferanceData.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.PackageChangeReceiver;
import com.mellaLin.conferanceData.utils.mApp;
import com.mellaLin.conferanceData.widget.CircleCountDownView;
import com.mellaLin.conferanceData.widget.CountDownAnimator;

import java.util.List;

/**
 * Install task screen. It shows banners and a countdown of mApp.getImpressionTime() seconds, and
 * listens for package installs. The go-back text appears only when the countdown ends.
 */
public class InstallDisplayActivity extends AppCompatActivity {

    CountDownTimer countDownTimer;

    /**
     * Tick length. The timer runs endTime * 1000 ms, so an impression time of "10" gives 10000 ms
     * over ten ticks.
     */
    private static int tickIntervalMs = 1000;

    private PackageChangeReceiver packageReceiver;
    private CircleCountDownView countDownView;

    private AdView bannerAd1, bannerAd2, bannerAd3;

    private String savedText = "";
    private TextView titleText, titleText1;
    private ImageView rotateImage;
    private Animation rotateAnimation;
    private TextView goBackText;
    private String statusText = "";
    public static String installStatus = "";

    List<String> pendingPackages = null;
    String selectedPackage = null;
    List<String> packageList = null;

    BaseApiService apiClient;

    String installDone, wifiStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_display);
        try {

            apiClient = ApiServiceProvider.getApiService();

            // Marks the task as started. onRestart treats any pkgInstall value other than "2" as
            // an unfinished task.
            mApp.setPkgInstall("1");
            mApp.setPkgInstall100("");

            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);

            goBackText = (TextView) findViewById(R.id.tvGoBack);

            if (goBackText.getVisibility() == View.VISIBLE) {
                goBackText.setVisibility(View.GONE);
            }

            rotateImage = (ImageView) findViewById(R.id.ivRotate);
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
            rotateImage.startAnimation(rotateAnimation);

            mApp.setInstallStatus("Fail");

            titleText = (TextView) findViewById(R.id.txt_impression_dis_title);
            titleText1 = (TextView) findViewById(R.id.txt_impression_dis_title1);

            // The countdown starts only with a network. Without one, countDownView stays null and
            // a back press leaves at once.
            if (AppUtils.isNetworkConnected(InstallDisplayActivity.this)) {
                loadInterstitial();

                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().
                        getString(R.string.devise_test_id)).build();

                bannerAd1 = new AdView(this);
                bannerAd1.setAdSize(AdSize.BANNER);
                bannerAd1.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_impression_add1);
                layout.addView(bannerAd1);

                bannerAd2 = new AdView(this);
                bannerAd2.setAdSize(AdSize.BANNER);
                bannerAd2.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
                layout = (RelativeLayout) findViewById(R.id.rel_impression_add2);
                layout.addView(bannerAd2);

                bannerAd3 = new AdView(this);
                bannerAd3.setAdSize(AdSize.BANNER);
                bannerAd3.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
                layout = (RelativeLayout) findViewById(R.id.rel_impression_add3);
                layout.addView(bannerAd3);

                bannerAd1.loadAd(adRequest);
                bannerAd2.loadAd(adRequest);
                bannerAd3.loadAd(adRequest);

                initCountDown();

            } else {
                AppUtils.showNoInternetDialog(InstallDisplayActivity.this);
            }

            // Registered even without a network. Install broadcasts carry a package: URI, so the
            // "package" scheme is required for PACKAGE_ADDED to match.
            packageReceiver = new PackageChangeReceiver();
            IntentFilter filter = new IntentFilter(getPackageName() + ".BroadcastReceiver");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addDataScheme("package");
            registerReceiver(packageReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        try {

            if (!mApp.getPkgInstall().equals("2")) {
                try {
                    mApp.setCurrentPosition(2);
                    AppUtils.showToast(InstallDisplayActivity.this, "Install task has been not completely!!!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mApp.setPkgInstall100("1");
                mApp.setPkgInstall("1");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // While the countdown is visible, back is refused with a toast.
        if (countDownView != null && countDownView.getVisibility() == View.VISIBLE) {
            AppUtils.showToast(InstallDisplayActivity.this, "Please wait for " + mApp.getImpressionTime() + " seconds ");
        } else {

            try {

                if (packageReceiver != null) {
                    unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }

                finish();

                Intent intent = new Intent(this, HomeActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                );

                startActivity(intent);

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                mApp.setCurrentPosition(2);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loads an interstitial. The instruction toasts appear after onAdClosed() and after a
     * failed load, so the user sees them either way.
     */
    private void loadInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitialAd = new InterstitialAd(InstallDisplayActivity.this);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    // Show the interstitial as soon as it is ready.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    AppUtils.showToast(InstallDisplayActivity.this, "Click on Banner INSTALL Ads...");
                    AppUtils.showToast(InstallDisplayActivity.this, "Install apps and wait 30 Seconds...");
                }

                @Override
                public void onAdFailedToLoad(int s) {
                    super.onAdFailedToLoad(s);

                    AppUtils.showToast(InstallDisplayActivity.this, "Click on Banner INSTALL Ads...");
                    AppUtils.showToast(InstallDisplayActivity.this, "Install apps and wait 30 Seconds...");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);

            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver (unless back already unregistered it) and the self-restarting timer end
        // with the screen.
        if (packageReceiver != null) unregisterReceiver(packageReceiver);
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void initCountDown() {

        countDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);

        // An empty value is replaced by "10", and the countdown starts with it.
        if (mApp.getImpressionTime().equals("")) {
            mApp.setImpressionTime("10");
            startCountDown(countDownView, mApp.getImpressionTime());
        }else{
            startCountDown(countDownView,mApp.getImpressionTime());
        }

    }

    /**
     * value must parse as an integer. A NumberFormatException lands in the catch and no timer
     * starts. For "10", end time and perf time are 10 and init time is 13.
     */
    public void startCountDown(View view,String value) {

        try {

            view.setVisibility(View.GONE);

            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            countDownView.setEndTime(Integer.parseInt(value));
            // Init time is three seconds longer than the end time.
            countDownView.setInitTime(Integer.parseInt(value) + 3);
            countDownView.setPerfTime(Integer.parseInt(value));

            countDownView.setListener(null);
            startTimer();

            // Hides the keyboard only when some view holds focus.
            View v = getCurrentFocus();

            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void startTimer() {

        // A 300 ms animation with no delay and no repeat.
        CountDownAnimator.with(countDownView).duration(300).startDelay(0).repeatCount(0).start();

        // The countdown ends in onTick when the seconds left reach 0. onFinish restarts the same
        // timer, so it keeps ticking until onCountDownFinished (or onDestroy) cancels it.
        countDownTimer = new CountDownTimer(countDownView.getEndTime() * tickIntervalMs, tickIntervalMs) {

            @Override
            public void onTick(long l) {

                countDownView.advanceTime(countDownView);
                if (countDownView.getTimeLeft() == 0) {
                    onCountDownFinished();
                }
            }

            @Override
            public void onFinish() {


                start();
            }
        };

        countDownTimer.start();

    }

    /**
     * Records the task as done and sets the Wi-Fi flag ("0" when enabled). Hiding the countdown
     * view lets the next back press leave the screen.
     */
    public void onCountDownFinished() {

        installDone = "1";

        if (((WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE)).isWifiEnabled()) {
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }

        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        countDownView.setFirstTime(true);

        if (goBackText.getVisibility() == View.GONE) {
            goBackText.setVisibility(View.VISIBLE);
        }
    }

}
