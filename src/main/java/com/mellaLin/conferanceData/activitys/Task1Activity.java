/*
 * Shows a stored question and answer and, when the device is online, asks the server for the
 * current task. It then runs a circular countdown over the impression time the server returns.
 * When the view's seconds left reach 0, onCountdownFinished sets impressionFlag and wifiFlag,
 * stops the timer and hides the view, and submitImpression sends both flags and stores the
 * returned stats and balance. The call chain runs fetchTask, initCountdown, showCountdown,
 * startCountDownTimer, the timer ticks, onCountdownFinished and submitImpression. While the
 * countdown view is visible, back and share are refused. Afterwards, share fetches a server text
 * to append to the answer and opens the system chooser.
 */
package com.mellaLin.conferanceData.activitys;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants.AdUnitIds;
import com.mellaLin.conferanceData.utils.AppConstants.ImpressionStats;
import com.mellaLin.conferanceData.utils.AppConstants.WalletInfo;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.AppUtils.SessionExpiredDialog;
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
 * Registered on the default shared preferences, so a change to the "background" key repaints the
 * layout while the screen is open.
 */
public class Task1Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    BaseApiService apiService;
    private TextView taskMsgView,questionView,answerView;
    String wifiFlag,impressionFlag;
    private ImageView shareView;
    /**
     * Milliseconds per countdown tick. startCountDownTimer multiplies the view's end time in
     * seconds by this to get the timer length.
     */
    private static int tickInterval = 1000;
    public static int defaultTime = 35;
    private SessionExpiredDialog messageDialog;
    private CircleCountDownView circleCountDownView;
    private SharedPreferences prefs;
    CountDownTimer countDownTimer;
    private AdView adViewOne, adViewTwo;
    public static TextView flipCounterView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the layout exists and is removed again in onDestroy.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task1);
        apiService = ApiServiceProvider.getApiService();

        // When offline, nothing is fetched, so initCountdown never runs and circleCountDownView
        // stays null. Back and share are then not blocked.
        if (AppUtils.isNetworkConnected(this)) {

            // Asynchronous. The countdown starts only from its success reply, after the layout
            // below has been set up.
            fetchTask();

            // The interstitial from loadAds and the two banners are all created only on this
            // connected path.
            MobileAds.initialize(getApplicationContext(), AdUnitIds.appId);
            loadAds();

            // One request is shared by both banners and carries the device id from resources as a
            // test device.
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
        }

        taskMsgView = (TextView)findViewById(R.id.tvGetTastMsg);

        questionView = (TextView)findViewById(R.id.tvQuestion);
        // The question and answer come from mApp, not from the task reply.
        questionView.setText(mApp.getReadQue());

        answerView = (TextView)findViewById(R.id.tvAnsewer);
        // The trailing newline stays in the view text, and shareAnswer sends that text as it is.
        answerView.setText(mApp.getReadAns()+"\n");

        flipCounterView = (TextView) findViewById(R.id.tvFlipCounter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        shareView = (ImageView)findViewById(R.id.ivShare);
        // The first check below reads circleCountDownView, which stays null until a successful
        // task reply, so sharing is allowed before then.
        shareView.setOnClickListener(v -> {

            // Visibility is the gate: onCountdownFinished hides the view, which unlocks sharing.
            if(circleCountDownView != null && circleCountDownView.getVisibility() == View.VISIBLE) {
                AppUtils.showToast(Task1Activity.this, "Please Watch Impression Until Given Time To Share This Dialougs");
            } else {
                if (AppUtils.isNetworkConnected(Task1Activity.this)) {
                    shareAnswer(answerView.getText().toString());
                } else {
                    AppUtils.showNoInternetDialog(Task1Activity.this);
                }
            }
        });

    }

    /**
     * Builds an interstitial that shows itself from onAdLoaded as soon as it has loaded. The other
     * listener overrides only call super. Any exception while setting it up is printed and the
     * screen carries on without it.
     */
    private void loadAds() {

        try {
            AdRequest request = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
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
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);

            // The ad is loaded only when the unit id is non-empty, so an empty id means no
            // interstitial.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            // setBackground exists only from Jelly Bean, so older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackgroundDrawable(tile);
            } else {
                content.setBackground(tile);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. The value is read from prefs, which is the same default store
        // that was registered, with 0 (black) when it is absent.
        if (key.equals("background")) {
            applyBackground(prefs.getInt("background", 0));
        }
    }

    public void initCountdown() {
        try {
            circleCountDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);

            // An empty stored impression time falls back to a 10-second countdown.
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
     * Both callers pass circleCountDownView itself as anchorView, so it is hidden and then at once
     * shown again. A non-numeric secondsCount throws NumberFormatException after the view is
     * already visible. That exception is caught here and no timer starts, so back and share stay
     * blocked.
     */
    public void showCountdown(View anchorView, String secondsCount) { // end time
        try {
            anchorView.setVisibility(View.GONE);
            circleCountDownView.setVisibility(View.VISIBLE);
            circleCountDownView.setProgress(1);
            // For "30", the end time and the perf time are 30 and the init time is 33.
            circleCountDownView.setEndTime(Integer.parseInt(secondsCount));
            circleCountDownView.setInitTime(Integer.parseInt(secondsCount) + 3);
            circleCountDownView.setPerfTime(Integer.parseInt(secondsCount));
            circleCountDownView.setListener(null);
            startCountDownTimer();
            // Hides the soft keyboard if any view holds focus.
            View focusedView = getCurrentFocus();
            if (null != focusedView) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a repeating one-second timer that drives the countdown view. Completion is detected
     * when the view's seconds left reach 0, not from onFinish.
     */
    public void startCountDownTimer() {
        // A one-off 300 ms animation on the view, started before the timer.
        CountDownAnimator.with(circleCountDownView).duration(300).startDelay(0).repeatCount(0).start();
        // The total length is the end time times 1000 ms. An end time of 30 gives 30000 ms with a
        // tick every 1000 ms.
        countDownTimer = new CountDownTimer(circleCountDownView.getEndTime() * tickInterval, tickInterval) {
            public void onTick(long millisUntilFinished) {
                // The view counts its own seconds down on each tick, and getTimeLeft reads that
                // count back.
                circleCountDownView.advanceTime(circleCountDownView);
                if (circleCountDownView.getTimeLeft() == 0) {
                    // onCountdownFinished cancels this timer, so it is reached once per countdown.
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

        // "1" marks a countdown watched to the end.
        impressionFlag = "1";
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Wi-Fi switched on is sent as "0" and switched off as "1". This is decided at the moment
        // the countdown ends.
        if (wifi.isWifiEnabled()){
            wifiFlag = "0";
        } else{
            wifiFlag = "1";
        }

        // Hiding the view is what lets back and share through. Cancelling stops the ticks that
        // would call this method again.
        circleCountDownView.clearAnimation();
        circleCountDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        circleCountDownView.setFirstTime(true);

        try {
            // When offline, nothing is submitted and nothing is shown.
            if (AppUtils.isNetworkConnected(Task1Activity.this)) {

                if (AppUtils.isNetworkConnected(Task1Activity.this)) {
                    try {
                        submitImpression();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showNoInternetDialog(this);
                }
            }
        } catch (Exception e) {
            Logger.logDebug("msg", "Problem Occured 111!!");
        }
    }

    /**
     * The flags are read when the call is made, so onCountdownFinished must set them first.
     */
    private void submitImpression() {

        // Sends the user id, both flags and the task name from mApp. The reply is handled on the
        // callback.
        apiService.addTImp(mApp.getUserIdValue(),impressionFlag,wifiFlag, mApp.getTaskName())
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                // On success, the message, balance and three impression counts go
                                // into the static ImpressionStats and WalletInfo fields. The
                                // balance is also saved through mApp, and the message is shown as
                                // a toast. The screen stays open.
                                if (jsonObject.getString("status").equals("success")) {
                                    ImpressionStats.message = jsonObject.getString("message");
                                    WalletInfo.balance = jsonObject.getString("balance");
                                    mApp.setBalance(WalletInfo.balance);
                                    ImpressionStats.totalImpression = jsonObject.getString("totalImpression");
                                    ImpressionStats.successImpression = jsonObject.getString("successImpression");
                                    ImpressionStats.failImpression = jsonObject.getString("failImpression");
                                    try {
                                        AppUtils.showToast(Task1Activity.this, ImpressionStats.message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (jsonObject.getString("status").equals("session_expired")) {
                                    // Not cancelable, as for the task request.
                                    messageDialog = new SessionExpiredDialog(Task1Activity.this, jsonObject.getString("message"));
                                    messageDialog.setCancelable(false);
                                    messageDialog.show();
                                } else {

                                    // If "message" is missing, msg stays null and the dialog opens
                                    // with no text. Its OK button closes this screen.
                                    String msg = null;
                                    try {
                                        msg = jsonObject.getString("message");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        new AlertDialog.Builder(Task1Activity.this)
                                                .setIcon(R.drawable.ic_alert)
                                                .setTitle("Alert Me")
                                                .setCancelable(false)
                                                .setMessage(msg)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        finish();
                                                    }
                                                }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            } catch (JSONException e1) {
                                // A missing "status" or a missing success key lands here. It is
                                // only printed and nothing is shown to the user.
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // A non-2xx reply is only logged.
                            Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }


    @Override
    public void onBackPressed() {

        // Blocked while the countdown view is visible. The toast text uses the stored impression
        // time, which can be empty.
        if (circleCountDownView != null && circleCountDownView.getVisibility() == View.VISIBLE) {
            AppUtils.showToast(Task1Activity.this,"Please wait for " +mApp.getImpressionTime()+ " seconds ");
        } else {
            finish();
            // The position is stored before MainActivity starts, and this screen is already
            // finishing at that point.
            mApp.setCurrentPosition(2);
            // CLEAR_TOP with NEW_TASK brings MainActivity back as the top of its task rather than
            // stacking a new copy on this screen.
            Intent intent = new Intent(Task1Activity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Starts the countdown only on a success reply. Every other outcome leaves the countdown view
     * untouched.
     */
    private void fetchTask() {

        apiService.getTask(mApp.getUserIdValue(),mApp.getTaskName())
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getString("status").equals("success")) {
                                    // The time is saved into mApp before initCountdown runs,
                                    // because initCountdown reads it back from mApp, not from the
                                    // reply.
                                    ImpressionStats.impressionTime = jsonObject.getString("impression_time");
                                    mApp.setImpressionTime(ImpressionStats.impressionTime );
                                    ImpressionStats.message = jsonObject.getString("message");
                                    // The server can send the text "null", and that is shown as an
                                    // empty message.
                                    if(ImpressionStats.message.equals("null")) {
                                        taskMsgView.setText("");
                                    } else {
                                        taskMsgView.setText(ImpressionStats.message);
                                    }
                                    initCountdown();
                                } else if (jsonObject.getString("status").equals("session_expired")) {
                                    String taskMessage = jsonObject.getString("message");
                                    messageDialog = new SessionExpiredDialog(Task1Activity.this ,taskMessage);
                                    messageDialog.setCancelable(false);
                                    messageDialog.show();
                                } else {
                                    String reject_msg = jsonObject.getString("message");
                                    // A rejected task shows an alert and no countdown starts, so
                                    // back and share stay open.
                                    AppUtils.showAlertDialog(Task1Activity.this, reject_msg);
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Logger.logDebug("msg", "getTask Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }

    /**
     * msg is the answer view text including its trailing newline. The server request carries only
     * the user id.
     */
    private void shareAnswer(String msg) {
        apiService.shareRequest(mApp.getUserIdValue())
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getString("status").equals("success")) {

                                    String share_message = jsonObject.getString("message");
                                    Logger.logDebug("msg", "shareResp() - share_message :- " + share_message);
                                    try {
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                        // Answer "A" shares as "A" followed by three newlines and
                                        // then the server message. The first newline comes from
                                        // the view text and the other two are added here.
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, (msg + "\n\n" + share_message));
                                        // An exception while opening the chooser is swallowed, so
                                        // the share silently does nothing.
                                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                                    } catch (Exception e) {
                                    }

                                } else if (jsonObject.getString("status").equals("session_expired")) {
                                    String taskMessage = jsonObject.getString("message");
                                    messageDialog = new SessionExpiredDialog(Task1Activity.this ,taskMessage);
                                    messageDialog.setCancelable(false);
                                    messageDialog.show();
                                } else {
                                    String reject_msg = jsonObject.getString("message");
                                    // A rejected share only shows a toast.
                                    AppUtils.showToast(Task1Activity.this, reject_msg);
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Logger.logDebug("msg", "shareRequest Resp FAIL ");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                    }
                });
    }

}
