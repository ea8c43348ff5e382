/*
 * Starts a countdown as soon as the screen opens on a connected device, using the impression time
 * stored in mApp (10 seconds when empty), with two banner ads around it. At zero,
 * onCountdownFinished sends impression flag "1". Back cancels the timer and sends "0" instead.
 * impressionFlag and wifiFlag are set just before each submitImpression call, which reads them at
 * that moment. A successful submission saves the returned stats and balance and moves on to
 * InsuranceTypeActivity. Other replies and failures show a finish dialog.
 */
package com.mellaLin.conferanceData.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants.AdUnitIds;
import com.mellaLin.conferanceData.utils.AppConstants.ImpressionStats;
import com.mellaLin.conferanceData.utils.AppConstants.WalletInfo;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;
import com.mellaLin.conferanceData.widget.CircleCountDownView;
import com.mellaLin.conferanceData.widget.CountDownAnimator;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Repaints the layout when the "background" preference changes, the same way as Task1Activity.
 */
public class Task2Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    BaseApiService apiService;
    String wifiFlag, impressionFlag;
    private CircleCountDownView circleCountDownView;
    /**
     * One tick is 1000 ms, and the timer length is the end time in seconds times this.
     */
    private static int tickInterval = 1000;
    public static int defaultTime = 35;
    private SharedPreferences prefs;
    CountDownTimer countDownTimer;
    private AdView adViewOne, adViewTwo;
    public static TextView flipCounterView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the unregister in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task2);
        apiService = ApiServiceProvider.getApiService();

        // When offline, there are no ads and no countdown. Back then shows the no-internet dialog
        // and closes the screen.
        if (AppUtils.isNetworkConnected(Task2Activity.this)) {

            MobileAds.initialize(getApplicationContext(), AdUnitIds.appId);
            // One request serves both banners and marks the resource device id as a test device.
            AdRequest request = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            adViewOne = new AdView(this);
            adViewOne.setAdSize(AdSize.BANNER);
            adViewOne.setAdUnitId(AdUnitIds.bannerAdUnitId);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            layout.addView(adViewOne);
            adViewTwo = new AdView(this);
            adViewTwo.setAdSize(AdSize.BANNER);
            adViewTwo.setAdUnitId(AdUnitIds.bannerAdUnitId);
            RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            layout2.addView(adViewTwo);
            adViewOne.loadAd(request);
            adViewTwo.loadAd(request);
            // No task is fetched here. The time comes from whatever mApp holds, for example the
            // value Task1Activity.fetchTask saved on success.
            initCountdown();
        }

        // Assigned after the countdown has already started.
        flipCounterView = (TextView) findViewById(R.id.tvFlipCounter);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The self-restarting timer and the preference listener end with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int index) {
        ViewGroup content = (ViewGroup) findViewById(R.id.glLayout);
        if (index == 0) {
            content.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            BitmapDrawable tile = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flip_b" + index, "drawable", getPackageName())));
            tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackgroundDrawable(tile);
            } else {
                content.setBackground(tile);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "background" key matters, with 0 (black) when it is unset.
        if (key.equals("background")) {
            applyBackground(prefs.getInt("background", 0));
        }
    }

    public void initCountdown() {
        try {
            circleCountDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);

            // An empty stored time gives a 10-second countdown.
            if (mApp.getImpressionTime().equals("")) {
                showCountdown(circleCountDownView, "10");
            } else {
                showCountdown(circleCountDownView, mApp.getImpressionTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * anchorView is the countdown view itself, hidden and then shown again. A non-numeric value
     * throws NumberFormatException, which is caught, and then no timer runs.
     */
    public void showCountdown(View anchorView, String secondsCount) { // end time
        try {
            anchorView.setVisibility(View.GONE);
            circleCountDownView.setVisibility(View.VISIBLE);
            circleCountDownView.setProgress(1);
            // "20" gives an end time of 20 s, an init time of 23 and a perf time of 20.
            circleCountDownView.setEndTime(Integer.parseInt(secondsCount));
            circleCountDownView.setInitTime(Integer.parseInt(secondsCount) + 3);
            circleCountDownView.setPerfTime(Integer.parseInt(secondsCount));
            circleCountDownView.setListener(null);
            startCountDownTimer();
            // Hides the soft keyboard if a view has focus.
            View focusedView = getCurrentFocus();
            if (null != focusedView) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeating one-second timer. The end is detected when the view's seconds left reach 0, and
     * onFinish only restarts the timer.
     */
    public void startCountDownTimer() {
        CountDownAnimator.with(circleCountDownView).duration(300).startDelay(0).repeatCount(0).start();
        // The total length is the end time times 1000 ms, ticking each second.
        countDownTimer = new CountDownTimer(circleCountDownView.getEndTime() * tickInterval, tickInterval) {
            public void onTick(long millisUntilFinished) {
                circleCountDownView.advanceTime(circleCountDownView);
                if (circleCountDownView.getTimeLeft() == 0) {
                    // Reached once, because onCountdownFinished cancels this timer.
                    onCountdownFinished();
                }
            }

            public void onFinish() {
                start();
            }
        };
        countDownTimer.start();
    }

    public void onCountdownFinished() {

        // "1" means the countdown ran to the end. onBackPressed sends "0".
        impressionFlag = "1";
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Wi-Fi on is sent as "0" and off as "1".
        if (wifi.isWifiEnabled()){
            wifiFlag = "0";
        } else{
            wifiFlag = "1";
        }

        // The timer is stopped before any network work, so a later failure cannot re-enter here.
        circleCountDownView.clearAnimation();
        circleCountDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        circleCountDownView.setFirstTime(true);

        try {
            if (AppUtils.isNetworkConnected(Task2Activity.this)) {

                if (AppUtils.isNetworkConnected(Task2Activity.this)) {
                    try {
                        submitImpression();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showNoInternetDialog(this);
                }
            } else {
                // When offline, the no-internet dialog is shown and nothing is submitted.
                AppUtils.showNoInternetDialog(this);
            }
        } catch (Exception e) {
            Logger.logDebug("msg", "Problem Occured 111!!");
        }
    }

    /**
     * Sends the flags as they are at call time. Success updates the stats and balance, then
     * replaces this screen with InsuranceTypeActivity. session_expired shows the session dialog.
     * Other statuses, a non-2xx reply and a failed call show a message through showFinishDialog. A
     * missing key throws JSONException, which is printed, and no navigation follows.
     */
    private void submitImpression() {

        apiService.addTImp(mApp.getUserIdValue(),impressionFlag,wifiFlag, mApp.getTaskName())
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getString("status").equals("success")) {
                                    ImpressionStats.message = jsonObject.getString("message");
                                    WalletInfo.balance = jsonObject.getString("balance");
                                    mApp.setBalance(WalletInfo.balance);
                                    ImpressionStats.totalImpression = jsonObject.getString("totalImpression");
                                    ImpressionStats.successImpression = jsonObject.getString("successImpression");
                                    ImpressionStats.failImpression = jsonObject.getString("failImpression");
                                    AppUtils.showToast(Task2Activity.this, ImpressionStats.message);
                                    // CLEAR_TOP with NEW_TASK, then finish, leaves
                                    // InsuranceTypeActivity in place of this screen.
                                    Intent intent = new Intent(Task2Activity.this, InsuranceTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    finish();
                                } else if (jsonObject.getString("status").equals("session_expired")) {
                                    AppUtils.SessionExpiredDialog sessionDialog = new AppUtils.SessionExpiredDialog(Task2Activity.this, jsonObject.getString("message"));
                                    sessionDialog.setCancelable(false);
                                    sessionDialog.show();
                                } else {
                                    String reject_msg = jsonObject.getString("message");
                                    // Any status other than success or session_expired shows the
                                    // server message through the finish dialog.
                                    AppUtils.showFinishDialog(Task2Activity.this, reject_msg);
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                            AppUtils.showFinishDialog(Task2Activity.this, "Problem Occured !!");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                        AppUtils.showFinishDialog(Task2Activity.this, "Please check your internet connection!!!");
                    }
                });
    }

    /**
     * Never calls super, so online this screen closes only through the reply handling in
     * submitImpression. Sends impression flag "0", whereas a finished countdown sends "1"; the
     * countdown is stopped first, so it reports nothing more.
     */
    @Override
    public void onBackPressed() {
        if (countDownTimer != null) countDownTimer.cancel();

        impressionFlag = "0";
        // The Wi-Fi flag is worked out the same way as at the end of the countdown: on is "0", off
        // is "1".
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifi.isWifiEnabled()){
            wifiFlag = "0";
        } else{
            wifiFlag = "1";
        }
        try {
            // When online, the screen stays until the submission reply is handled.
            if (AppUtils.isNetworkConnected(Task2Activity.this)) {
                try {
                    submitImpression();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showNoInternetDialog(this);
                finish();
            }
        } catch (Exception e) {
            Logger.logDebug("msg", "Problem Occured 333 !!");
        }
    }
}
