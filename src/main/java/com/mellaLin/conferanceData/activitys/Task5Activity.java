/*
 * Runs a timed impression screen: when the device is online at creation it loads two banner ads
 * and starts a circular countdown whose length comes from mApp's impression time, with 10 seconds
 * when that is empty. A CountDownTimer advances the CircleCountDownView once per second. When the
 * view reports no time left, onCountDownEnd records action flag "1" and a Wi-Fi flag, and
 * submitImpression posts them with the user id and task name. Backing out posts the same report
 * with action flag "0" instead. The server reply either returns to InsuranceTypeActivity or shows
 * a dialog, and a change to the "background" preference re-tiles the glLayout background.
 */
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
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;
import com.mellaLin.conferanceData.widget.CircleCountDownView;
import com.mellaLin.conferanceData.widget.CountDownAnimator;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Task5Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences prefs;

    private CircleCountDownView countDownView;
    private AppUtils.SessionExpiredDialog sessionExpiredDialog;
    BaseApiService mApiService;
    /**
     * Milliseconds per tick; it also turns the view's end time from seconds into the timer's total
     * length, so an end time of 10 gives a 10000 ms timer ticking every 1000 ms.
     */
    private static int tickIntervalMs = 1000;
    public static int defaultCountDown = 35;
    public static TextView flipCounterText;
    private AdView mAdViewTop, mAdViewBottom;
    /**
     * Report flags set just before each submitImpression call: strActionFlag is "1" when the
     * countdown runs out and "0" on back press, and strWifiFlag is "0" when Wi-Fi is enabled and
     * "1" when it is not.
     */
    String strActionFlag, strWifiFlag;
    /**
     * Stays null unless startTimer ran, which needs the device online in onCreate and a numeric
     * impression time; onDestroy and onBackPressed check for null for that reason.
     */
    CountDownTimer mCountDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy, so only preference changes made while
        // this screen exists reach onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task5);
        mApiService = ApiServiceProvider.getApiService();

        // Ads and the countdown start only when a network is connected at creation; offline, no
        // countdown runs, so no impression is reported until the user backs out.
        if (AppUtils.isNetworkConnected(this)) {
            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);

            // One request is built and loaded into both banners.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id))
                    .build();

            mAdViewTop = new AdView(this);
            mAdViewTop.setAdSize(AdSize.BANNER);
            mAdViewTop.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            RelativeLayout adContainerTop = findViewById(R.id.rel_impression_add1);
            adContainerTop.addView(mAdViewTop);

            mAdViewBottom = new AdView(this);
            mAdViewBottom.setAdSize(AdSize.BANNER);
            mAdViewBottom.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            RelativeLayout adContainerBottom = findViewById(R.id.rel_impression_add2);
            adContainerBottom.addView(mAdViewBottom);

            mAdViewTop.loadAd(adRequest);
            mAdViewBottom.loadAd(adRequest);


            initCountDown();

        }


        flipCounterText = findViewById(R.id.tvFlipCounter);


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
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }


    /**
     * Value 0 paints the layout black; any other value selects the drawable resource named
     * "flip_b" plus the value, so 3 loads flip_b3, tiled in both directions to fill the layout.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int value) {
        ViewGroup coverFlowLayout = findViewById(R.id.glLayout);
        if (value == 0) {
            coverFlowLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            BitmapDrawable background = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flip_b" + value, "drawable", getPackageName())));
            background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // setBackground is not available below Jelly Bean, so the older setBackgroundDrawable
            // is used there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                coverFlowLayout.setBackgroundDrawable(background);
            } else {
                coverFlowLayout.setBackground(background);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // Only the "background" key is handled; its int value is read with a default of 0, which
        // selects the black background.
        if (key.equals("background")) {
            applyBackground(this.prefs.getInt("background", 0));
        }
    }

    /*Coun Down Timer*/

    public void initCountDown() {
        try {
            countDownView = findViewById(R.id.circle_count_down_view);
            // An empty stored impression time falls back to a 10-second countdown.
            if (mApp.getImpressionTime().equals("")) {
                startCountDown(countDownView, "10");
            } else {
                startCountDown(countDownView, mApp.getImpressionTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the view from endTime in seconds and starts the timer; for "10", end and perf time
     * are 10 and init time is 13. A non-numeric endTime makes parseInt throw before startTimer,
     * the exception is printed, and no timer starts. The passed view is hidden before
     * countDownView is shown, and initCountDown passes countDownView itself, so it ends up
     * visible.
     */
    public void startCountDown(View v, String endTime) {
        try {

            v.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            countDownView.setEndTime(Integer.parseInt(endTime));
            countDownView.setInitTime(Integer.parseInt(endTime) + 3);
            countDownView.setPerfTime(Integer.parseInt(endTime));
            countDownView.setListener(null);
            startTimer();
            // Hides the soft keyboard if any view currently has focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a 300 ms, non-repeating start animation on the view, then builds a timer of end time
     * times tickIntervalMs that ticks once per interval; with end time 10 it lasts 10000 ms with
     * ticks every 1000 ms.
     */
    public void startTimer() {

        CountDownAnimator.with(countDownView).duration(300).startDelay(0).repeatCount(0).start();
        mCountDownTimer = new CountDownTimer(countDownView.getEndTime() * tickIntervalMs, tickIntervalMs) {
            public void onTick(long millisUntilFinished) {
                // Each tick moves the view's own clock forward; the view, not millisUntilFinished,
                // decides when time is up.
                countDownView.advanceTime(countDownView);

                // The end is detected on a tick when the view reports zero seconds left, not in
                // onFinish. onFinish restarts the timer, so ticks keep arriving until this
                // condition is met.
                if (countDownView.getTimeLeft() == 0) {
                    onCountDownEnd();
                }
            }

            public void onFinish() {
                start();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Called from a tick once the view reaches zero. It records action flag "1" and the Wi-Fi
     * flag, hides the view, cancels the timer and, when online, submits the impression; offline it
     * shows the no-internet dialog and nothing is sent.
     */
    public void onCountDownEnd() {

        strActionFlag = "1";
        // The Wi-Fi flag reflects whether the Wi-Fi radio is enabled, not which network the report
        // actually travels over.
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            strWifiFlag = "0";
        } else {
            strWifiFlag = "1";
        }

        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        // Cancelling here stops further ticks and the restart in onFinish, so onCountDownEnd runs
        // once per countdown.
        mCountDownTimer.cancel();

        countDownView.setFirstTime(true);
        try {
            if (AppUtils.isNetworkConnected(this)) {
                if (AppUtils.isNetworkConnected(this)) {
                    try {
                        submitImpression();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showNoInternetDialog(this);
                }
            } else {
                AppUtils.showNoInternetDialog(this);
            }
        } catch (Exception e) {
            Logger.logDebug("msg", "Problem Occured 111!!");
        }

    }

    /**
     * Posts the user id, the two flags and the task name asynchronously; the reply, not this
     * method, decides whether the screen closes. Both flags must already be set by onCountDownEnd
     * or onBackPressed.
     */
    private void submitImpression() {

        mApiService.addTImp(mApp.getUserIdValue(), strActionFlag, strWifiFlag, mApp.getTaskName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string and parsed as JSON; a read or parse
                        // error is only printed, leaving the screen open with no dialog.
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        // On "success", the shared stats and the stored balance are updated, the
                        // app returns to InsuranceTypeActivity, and this screen closes. On
                        // "session_expired", a non-cancelable dialog is shown. Any other status
                        // shows the server message in a finish dialog, as do a non-2xx reply and
                        // a failed call with their own message.
                        if (jsonRESULTS.getString("status").equals("success")) {
                            // The reply's impression counts are stored in the static AppConstants
                            // video fields, and the balance goes to both AppConstants and mApp.
                            AppConstants.ImpressionStats.message = jsonRESULTS.getString("message");
                            AppConstants.WalletInfo.balance = jsonRESULTS.getString("balance");
                            mApp.setBalance(AppConstants.WalletInfo.balance);
                            AppConstants.ImpressionStats.totalVideo = jsonRESULTS.getString("totalImpression");
                            AppConstants.ImpressionStats.successVideo = jsonRESULTS.getString("successImpression");
                            AppConstants.ImpressionStats.failVideo = jsonRESULTS.getString("failImpression");

                            AppUtils.showToast(Task5Activity.this, AppConstants.ImpressionStats.message);

                            // CLEAR_TOP removes activities above an existing InsuranceTypeActivity
                            // in the task, and finish below closes this screen in any case.
                            startActivity(new Intent(Task5Activity.this, InsuranceTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                            finish();
                        } else if (jsonRESULTS.getString("status").equals("session_expired")) {

                            String message = jsonRESULTS.getString("message");

                            sessionExpiredDialog = new AppUtils.SessionExpiredDialog(Task5Activity.this, message);
                            sessionExpiredDialog.setCancelable(false);
                            sessionExpiredDialog.show();
                        } else {

                            String message = jsonRESULTS.getString("message");
                            AppUtils.showFinishDialog(Task5Activity.this, message);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                    AppUtils.showFinishDialog(Task5Activity.this, "Problem Occured !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showFinishDialog(Task5Activity.this, "Please check your internet connection!!!");
            }

        });
    }

    /**
     * Backing out stops the countdown and reports the impression with action flag "0". When
     * online, the screen stays open until the server reply decides what happens next. When
     * offline, it shows the no-internet dialog and closes without reporting.
     */
    @Override
    public void onBackPressed() {
        // Cancelling first keeps a later tick from calling onCountDownEnd and sending a second
        // report; the null check covers a countdown that never started.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        strActionFlag = "0";
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            strWifiFlag = "0";
        } else {
            strWifiFlag = "1";
        }
        try {
            if (AppUtils.isNetworkConnected(this)) {
                try {
                    submitImpression();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showNoInternetDialog(Task5Activity.this);
                finish();
            }
        } catch (Exception e) {
            Logger.logDebug("msg", "Problem Occured 333 !!");
        }

    }
}
