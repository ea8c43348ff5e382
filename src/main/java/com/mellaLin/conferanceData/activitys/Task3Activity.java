/*
 * Runs a timed ad-viewing screen and reports its outcome. When online, it places two banner ads
 * and starts a circular countdown lasting mApp.getImpressionTime() seconds, or ten when that is
 * empty, and a one-second CountDownTimer advances the view until the view reports zero left.
 * Reaching zero sets sendFlag "1" and pressing back sets it "0"; both paths fill wifiFlag before
 * submitImpression sends them through apiService.addTImp. A success reply copies the returned
 * counts and balance into AppConstants and opens InsuranceTypeActivity. A preference listener
 * retiles the background whenever the "background" value changes.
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

public class Task3Activity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Milliseconds per tick, and also the unit of the timer's total: an end time of 10 gives new
     * CountDownTimer(10 * 1000, 1000).
     */
    private static int tickInterval                   = 1000;
    public static TextView flipCounterView;
    private AdView adViewOne;
    private AdView adViewTwo;
    private CircleCountDownView countDownView;
    BaseApiService                  apiService;
    private SharedPreferences prefs;
    /**
     * Set only when a session_expired reply arrives; null until then.
     */
    private AppUtils.SessionExpiredDialog     sessionDialog;
    /**
     * sendFlag is "1" when the countdown reached zero and "0" when the user pressed back; both
     * stay null until one of those paths runs.
     */
    String sendFlag, wifiFlag;
    CountDownTimer     countDownTimer;
    public static int defaultTime               = 35;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //to change the background.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registering here means applyBackground runs only on later changes to the "background"
        // key; onCreate never applies the stored value itself.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task3);
        apiService = ApiServiceProvider.getApiService();
        // Offline, no ads load and no countdown starts, so countDownTimer stays null, which is why
        // onDestroy and onBackPressed check it first.
        if(AppUtils.isNetworkConnected(Task3Activity.this)){

            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);
            // One request is built here and reused for both banners.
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
            // Both views are attached to their containers before either load starts.
            adViewOne.loadAd(adRequest);
            adViewTwo.loadAd(adRequest);
            initCountDown(); //circle for timer

        }

       // Assigned on every start, online or not; since the field is static it refers to the most
       // recently created screen's view.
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
        // 0 means plain black; any other value picks the drawable named "flip_b" plus the number,
        // so 3 selects flip_b3, tiled in both directions.
        if (value == 0) {
            content.setBackgroundColor(getResources().getColor(R.color.black));
        } else {

            BitmapDrawable draw = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("flip_b" + value, "drawable", getPackageName())));
            draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // @TargetApi keeps lint quiet about the newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackgroundDrawable(draw);
            } else {
                content.setBackground(draw);
            }
        }
    }

    // Shared Preference Change Listener.
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "background" key is acted on; its value is read back from the activity's own
        // default preferences, with 0 when absent.
        if (key.equals("background")) {
            int value = prefs.getInt("background", 0);
            applyBackground(value);
        }
    }
    public void initCountDown() {
        try{
            countDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);
            // An empty stored time falls back to a ten-second countdown. Any exception here is
            // printed, and the screen then has no timer.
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
            // initCountDown passes the countdown view itself as v, so it is hidden and at once
            // made visible again.
            v.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            // The string must be a whole number: "10" gives end and perf time 10 and init time 13,
            // while a non-numeric value throws NumberFormatException, caught below, before any
            // timer starts.
            countDownView.setEndTime(Integer.parseInt(countDownTime));
            countDownView.setInitTime(Integer.parseInt(countDownTime)+3);
            countDownView.setPerfTime(Integer.parseInt(countDownTime));
            countDownView.setListener(null);
            // startTimer sizes the CountDownTimer from getEndTime(), so setEndTime must already
            // have run.
            startTimer();
            // Closes the soft keyboard if any view in the window holds focus.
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
            // Completion is detected here, when the view's seconds left reach 0, not in
            // onFinish.
            public void onTick(long msec) {
                // The view keeps its own count, so the view, not the msec argument, decides when
                // the countdown is over.
                countDownView.advanceTime(countDownView);
                if(countDownView.getTimeLeft()==0){
                    onCountDownFinished();
                }
            }
            // Restarts the same timer, so it keeps ticking until it is cancelled (at zero, on back
            // or at destroy).
            public void onFinish() {
                start();
            }
        };
        countDownTimer.start();
    }
    /**
     * Both flags must be set before submitImpression, which reads them from the fields. wifiFlag
     * is "0" when Wi-Fi is on and "1" when it is off.
     */
    public void onCountDownFinished() {
        // When count down finished
        sendFlag = "1";
        // Wi-Fi state is sampled at the moment the countdown ends.
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.isWifiEnabled())
            wifiFlag = "0";
        else
            wifiFlag = "1";
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        // Cancelling stops further ticks, so this method is not entered a second time for the same
        // run.
        countDownTimer.cancel();
        countDownView.setFirstTime(true);

            try {
                // Offline, only the no-internet dialog appears; the countdown is already hidden
                // and nothing is sent.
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
                // Any exception from the checks or the call is only logged.
                Logger.logDebug("msg", "Problem Occured 111!!");
            }
    }
    /**
     * Sends the user id, both flags and the task name, and the reply arrives asynchronously. A
     * non-2xx reply or a network failure shows a message whose OK closes the screen.
     */
    private void submitImpression() {

        // sendFlag and wifiFlag are read as they stand at this moment, so whichever path set them
        // last decides the report.
        Call<ResponseBody> call = apiService.addTImp(mApp.getUserIdValue(), sendFlag, wifiFlag , mApp.getTaskName());
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // and start activities directly.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        // The body can be read only once. Non-JSON text, or a missing status,
                        // message or success field, throws JSONException; that and an IOException
                        // while reading are only printed, and fields assigned before the failing
                        // key keep their new values.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            // These static fields are visible to the rest of the app; the balance
                            // is also handed to mApp.setBalance.
                            AppConstants.ImpressionStats.message = jsonObject.getString("message");
                            AppConstants.WalletInfo.balance = jsonObject.getString("balance");
                            mApp.setBalance(AppConstants.WalletInfo.balance);
                            AppConstants.ImpressionStats.totalImpression = jsonObject.getString("totalImpression");
                            AppConstants.ImpressionStats.successImpression = jsonObject.getString("successImpression");
                            AppConstants.ImpressionStats.failImpression = jsonObject.getString("failImpression");
                            AppUtils.showToast(Task3Activity.this, AppConstants.ImpressionStats.message);

                            Intent intent = new Intent(Task3Activity.this, InsuranceTypeActivity.class);
                            // CLEAR_TOP closes any activities above an existing
                            // InsuranceTypeActivity in the task before it is shown.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Called right after startActivity so the slide animations replace the
                            // default transition.
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            final String msg = jsonObject.getString("message");
                            // show session expired dialog on auto logout.
                            sessionDialog = new AppUtils.SessionExpiredDialog(Task3Activity.this, msg);
                            // Not cancelable, so the back key cannot dismiss it.
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            final String msg = jsonObject.getString("message");
                            // Any other status shows the server's message through the finish
                            // dialog.
                            AppUtils.showFinishDialog(Task3Activity.this, msg);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                    AppUtils.showFinishDialog(Task3Activity.this, "Problem Occured !!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                AppUtils.showFinishDialog(Task3Activity.this, "Please check your internet connection!!!");
            }
        });
    }

    /**
     * super is not called. With a network, the countdown stops and the screen closes once the
     * server answers. Offline, it shows the no-internet dialog and finishes.
     */
    @Override
    public void onBackPressed() {
        // Cancelled first so no later tick can reach onCountDownFinished and send a second report.
        if (countDownTimer != null) countDownTimer.cancel();
        // "0" marks an early exit, against "1" from a completed countdown.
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
                // Offline, the screen closes right after the dialog is shown, and no report is
                // sent.
                finish();
            }
        }catch(Exception e){
            Logger.logDebug("msg", "Problem Occured 333 !!");
        }
    }
}
