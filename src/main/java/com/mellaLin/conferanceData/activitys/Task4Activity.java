/*
 * Shows two banner ads beside a countdown and sends one report to the server when the countdown
 * ends or the user leaves. The countdown starts only when the device is online and lasts
 * mApp.getImpressionTime() seconds, with a ten-second fallback. A one-second CountDownTimer drives
 * it and asks the view after each tick how many seconds remain. The countdown's end and the back
 * key share the sendFlag and wifiFlag fields, which are posted with the user id and task name. A
 * success status puts the returned totals and balance into AppConstants and moves to
 * InsuranceTypeActivity, and a "background" preference change retiles the layout.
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

public class Task4Activity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Milliseconds per tick; the timer's total is getEndTime() times this, so 10 seconds becomes
     * 10000 ms.
     */
    private static int tickInterval                   = 1000;
    public static TextView flipCounterView;
    private AdView adViewOne;
    private AdView adViewTwo;
    private CircleCountDownView countDownView;
    BaseApiService                  apiService;
    private SharedPreferences prefs;
    /**
     * sendFlag becomes "1" at a finished countdown and "0" on back; until then both are null.
     */
    String sendFlag, wifiFlag;
    CountDownTimer     countDownTimer;
    public static int defaultTime               = 35;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //to change the background.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored background is not applied at start; only changes made while this screen
        // exists reach applyBackground.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task4);
        apiService = ApiServiceProvider.getApiService();
        // Ads and countdown both need a connection; offline the timer is never created, so
        // countDownTimer may be null later.
        if(AppUtils.isNetworkConnected(Task4Activity.this)){

            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);
            // A single request serves both banner views.
            AdRequest adRequest     = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id))
                    .build();
            adViewOne = new AdView(this);
            adViewOne.setAdSize(AdSize.BANNER);
            adViewOne.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            RelativeLayout           adContainer      = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            adContainer.addView(adViewOne);

            adViewTwo = new AdView(this);
            adViewTwo.setAdSize(AdSize.BANNER);
            adViewTwo.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            RelativeLayout           adContainer2      = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            adContainer2.addView(adViewTwo);
            // Loads begin only after both banners sit in their containers.
            adViewOne.loadAd(adRequest);
            adViewTwo.loadAd(adRequest);
            initCountDown(); //circle for timer

        }

        // Static, so it points at the view of whichever instance ran onCreate last.
        flipCounterView = (TextView) findViewById(R.id.tvFlipCounter);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume(){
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
    private void applyBackground(int value) {
        ViewGroup content = (ViewGroup) findViewById(R.id.glLayout);
        // 0 gives black; another value such as 5 loads drawable flip_b5 and repeats it across both
        // axes.
        if (value == 0) {
            content.setBackgroundColor(getResources().getColor(R.color.black));
        } else {

            BitmapDrawable draw = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("flip_b" + value, "drawable", getPackageName())));
            draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // Devices below API 16 lack setBackground, so they fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackgroundDrawable(draw);
            } else {
                content.setBackground(draw);
            }
        }
    }

    // Shared Preference Change Listener.
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored; a missing "background" value reads as 0, which means black.
        if (key.equals("background")) {
            int value = prefs.getInt("background", 0);
            applyBackground(value);
        }
    }
    public void initCountDown() {
        try{
            countDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);
            // An empty time means ten seconds; an exception here is printed and no countdown runs.
            if(mApp.getImpressionTime().equals("")){
                showCountDown(countDownView, "10");
            }else{
                showCountDown(countDownView, mApp.getImpressionTime());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void showCountDown(View v, String countDownTime) {
        try{
            // v is the countdown view itself, so this hide is undone by the next line.
            v.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            // Needs a whole-number string: "8" sets end 8, init 11 and perf 8, while text such as
            // "abc" throws NumberFormatException into the catch below and no timer starts.
            countDownView.setEndTime(Integer.parseInt(countDownTime));
            countDownView.setInitTime(Integer.parseInt(countDownTime)+3);
            countDownView.setPerfTime(Integer.parseInt(countDownTime));
            countDownView.setListener(null);
            // Must follow setEndTime, since startTimer reads getEndTime() to size the timer.
            startTimer();
            // Hides the soft keyboard when some view currently has focus.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void startTimer() {
        // Create Count Down Animator.
        CountDownAnimator.with(countDownView)
                .duration(300)
                .startDelay(0)
                .repeatCount(0)
                .start();

        // Android Count Down Timer.
        countDownTimer = new CountDownTimer(countDownView.getEndTime() * tickInterval, tickInterval) {
            public void onTick(long msec) {
                // Completion is detected when the seconds left reach 0, not by onFinish.
                countDownView.advanceTime(countDownView);
                // The msec argument is ignored; only the view's own remaining count is checked.
                if(countDownView.getTimeLeft()==0){
                    onCountDownFinished();
                }
            }
            // Restarts itself, so only a cancel (at zero, on back or at destroy) stops the ticking.
            public void onFinish() {
                start();
            }
        };
        countDownTimer.start();
    }
    /**
     * Flags must be set before submitImpression reads them. wifiFlag is "0" with Wi-Fi on and "1"
     * with it off.
     */
    public void onCountDownFinished() {
        // When count down finished
        sendFlag = "1";
        // Wi-Fi is checked once, when the count hits zero.
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.isWifiEnabled())
            wifiFlag = "0";
        else
            wifiFlag = "1";
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        // Stops the timer so no further tick calls this method again.
        countDownTimer.cancel();
        countDownView.setFirstTime(true);

            try {
                // With no connection only the no-internet dialog shows; nothing is reported and
                // the countdown stays hidden.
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
            }catch(Exception e){
                // Exceptions here are logged and otherwise dropped.
                Logger.logDebug("msg", "Problem Occured 111!!");
            }
    }
    /**
     * Asynchronous report. Unparseable bodies are only logged, and the screen stays. Non-2xx
     * replies and network failures show a message whose OK closes the screen.
     */
    private void submitImpression() {

        // The flags are taken from the fields at call time, after whichever of the two paths set
        // them.
        Call<ResponseBody> call = apiService.addTImp(mApp.getUserIdValue(), sendFlag, wifiFlag , mApp.getTaskName());
        // Retrofit calls back on the Android main thread, so UI work inside the callbacks needs no
        // thread switch.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        // The body stream is consumed by string() and cannot be read twice; a
                        // missing key partway through leaves earlier assignments in place.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {

                            // Static values shared app-wide; the balance is also passed to
                            // mApp.setBalance.
                            AppConstants.ImpressionStats.message = jsonObject.getString("message");
                            AppConstants.WalletInfo.balance = jsonObject.getString("balance");
                            mApp.setBalance(AppConstants.WalletInfo.balance);
                            AppConstants.ImpressionStats.totalImpression = jsonObject.getString("totalImpression");
                            AppConstants.ImpressionStats.successImpression = jsonObject.getString("successImpression");
                            AppConstants.ImpressionStats.failImpression = jsonObject.getString("failImpression");
                            AppUtils.showToast(Task4Activity.this, AppConstants.ImpressionStats.message);

                            Intent intent = new Intent(Task4Activity.this, InsuranceTypeActivity.class);
                            // CLEAR_TOP removes activities stacked above an existing
                            // InsuranceTypeActivity before it comes forward.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            // A local dialog built from the server's message; setCancelable(false)
                            // keeps back from closing it.
                            AppUtils.SessionExpiredDialog sessionDialog = new AppUtils.SessionExpiredDialog(Task4Activity.this, jsonObject.getString("message"));
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            final String msg = jsonObject.getString("message");
                            // Statuses other than success and session_expired show the server's
                            // message.
                            AppUtils.showFinishDialog(Task4Activity.this, msg);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                    // A non-2xx code shows a fixed message instead of parsing the body.
                    AppUtils.showFinishDialog(Task4Activity.this, "Problem Occured !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showFinishDialog(Task4Activity.this, "Please check your internet connection!!!");
            }
        });
    }
    /**
     * super is not called, so with a network the countdown stops and the screen closes on the
     * reply. Offline, it shows the dialog and finishes.
     */
    @Override
    public void onBackPressed() {
        // Cancelling first stops any tick from triggering a second report.
        if (countDownTimer != null) countDownTimer.cancel();
        // "0" reports a back press, as opposed to "1" from a completed countdown.
        sendFlag = "0";
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.isWifiEnabled())
            wifiFlag = "0";
        else
            wifiFlag = "1";
        try {
            if (AppUtils.isNetworkConnected(this)) {

                try {
                    submitImpression();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showNoInternetDialog(this);
                // Offline, the screen ends right after the dialog appears, and nothing is sent.
                finish();
            }
        }catch(Exception e){
            Logger.logDebug("msg", "Problem Occured 333 !!");
        }
    }
}
