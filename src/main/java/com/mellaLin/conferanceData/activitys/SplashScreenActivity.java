/*
 * Shows a spinning splash image and decides where the app goes next. onCreate resets a few mApp
 * values, starts the rotation and calls checkConnectionAndLoad, which runs fetchMenu or shows the
 * no-internet dialog. For a logged-in user, fetchMenu sends the user id and version code. The
 * asynchronous reply is parsed into mApp and into static AppConstants fields such as ad unit ids,
 * social links, join data and Facebook ad ids. It then either prompts for an update, shows a
 * status-specific message, or opens StartActivity, which reads the banner id stored here.
 */
package com.mellaLin.conferanceData.activitys;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import okhttp3.ResponseBody;

import com.mellaLin.conferanceData.EncodedStrings;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before checkConnectionAndLoad runs, so fetchMenu can use it.
     */
    BaseApiService apiService;

    /**
     * Working lists that the ad loops shuffle to pick one id each. They are created empty in
     * onCreate, so each new splash instance starts with no entries.
     */
    ArrayList<String> bannerAds, interstitialAds, rewardedAds;

    private AppUtils.SessionExpiredDialog sessionDialog;
    /**
     * Hold the last "banner", "full" and "video" arrays read from the menu reply; only the parsing
     * loops read them.
     */
    private JSONArray bannerJson, fullJson, videoJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until the menu call returns, this layout with the spinning image is the only thing
        // shown. A failed call shows a message whose OK closes it.
        setContentView(R.layout.activity_splash_screen);
        // Resets shared mApp state for a fresh launch: an empty home-fragment value here and a
        // current position of 0 just below.
        mApp.setHomeFrag("");
        bannerAds = new ArrayList<>();
        interstitialAds = new ArrayList<>();
        rewardedAds = new ArrayList<>();
        mApp.setCurrentPosition(0);
        // Pivots of 0.5 relative to the view itself make the image spin about its own centre. It
        // takes 5000 ms per full turn and repeats until the activity goes away.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(5000);
        rotate.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.ivRotate).startAnimation(rotate);
        // Must come before checkConnectionAndLoad, because fetchMenu calls into apiService.
        apiService = ApiServiceProvider.getApiService();
        checkConnectionAndLoad();

    }

    /**
     * With no network only the dialog appears and fetchMenu is not called from here.
     */
    public void checkConnectionAndLoad() {
        if (AppUtils.isNetworkConnected(SplashScreenActivity.this)) {
            fetchMenu();
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate on first start as well as on every return. It only shows the
        // no-internet dialog again and never calls fetchMenu.
        if (!AppUtils.isNetworkConnected(SplashScreenActivity.this)) {
            AppUtils.showNoInternetDialog(this);
        }
    }

    /**
     * A logged-in user gets the server menu, which sets balance, ad ids, links and join data
     * before StartActivity opens. Anyone else goes to HomeActivity_IN after 3000 ms.
     */
    private void fetchMenu() {
        if (mApp.isLoggedIn()) {
            // The version code goes as a string. The same value is later compared, trimmed, with
            // the server's "version_code". enqueue runs the call off the main thread, and Retrofit
            // on Android delivers the callbacks back on the main thread.
            Call<ResponseBody> call = apiService.menuRequest(mApp.getUserIdValue(), AppUtils.getVersionCode(getApplicationContext()));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A splash the user has left shows and opens nothing. A non-2xx response, a
                    // failed call, an unknown status or a JSONException from any missing key shows
                    // a message whose OK closes the splash.
                    if (isFinishing()) return;
                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body once; a read failure throws
                            // IOException, handled in the last catch.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getString("status").equals("success")) {
                                // getString throws JSONException when a key is absent, so
                                // "message" and "balance" must be present even on success.
                                String msg = jsonObject.getString("message");
                                String balance = jsonObject.getString("balance");
                                mApp.setBalance(balance);

                                //Banner Ads Entry
                                bannerJson = jsonObject.getJSONArray("banner");
                                // The list is shuffled after each add. bannerAdUnitId is overwritten
                                // on each pass with the trimmed first list element, so it ends as a
                                // random entry. With an empty array it keeps its earlier value.
                                for (int i = 0; i < bannerJson.length(); i++) {
                                    Logger.logDebug("ads", "Banner AdsList" + i + " :- " + bannerJson.getString(i));
                                    bannerAds.add(bannerJson.getString(i));
                                    Collections.shuffle(bannerAds);
                                    // trim drops surrounding spaces, so an entry " abc " is stored
                                    // as "abc". With ["a","b"], the first pass sets "a" and the
                                    // second sets whichever of the two the shuffle put first.
                                    AppConstants.AdUnitIds.bannerAdUnitId = bannerAds.get(0).trim();
                                }

                                //Interstitial Ads Entry
                                fullJson = jsonObject.getJSONArray("full");
                                // Same pattern as banner: interstitialAdUnitId ends as a random
                                // trimmed entry of "full".
                                for (int j = 0; j < fullJson.length(); j++) {
                                    Logger.logDebug("ads", "Interstitial AdsList " + j + " :- " + fullJson.getString(j));
                                    interstitialAds.add(fullJson.getString(j));
                                    Collections.shuffle(interstitialAds);
                                    AppConstants.AdUnitIds.interstitialAdUnitId = interstitialAds.get(0).trim();
                                }

                                //Rewarded Ads Entry
                                videoJson = jsonObject.getJSONArray("video");
                                // Same pattern: rewardedVideo ends as a random trimmed entry of
                                // "video".
                                for (int k = 0; k < videoJson.length(); k++) {
                                    Logger.logDebug("ads", "rewarded_video AdsList " + k + " :- " + videoJson.getString(k));
                                    rewardedAds.add(videoJson.getString(k));
                                    Collections.shuffle(rewardedAds);
                                    AppConstants.AdUnitIds.rewardedVideo = rewardedAds.get(0).trim();
                                }

                                // The app id comes from a built-in constant, not from the reply.
                                AppConstants.AdUnitIds.appId = EncodedStrings.encodedText2;
                                Logger.logDebug("ads", "AppID Adslist :-  " + AppConstants.AdUnitIds.appId);

                                // Nothing is rolled back: if a later key here is missing, the
                                // values already written above stay set while the finish dialog
                                // appears.
                                AppConstants.facebookUrl = jsonObject.getString("facebook");
                                AppConstants.youtubeUrl = jsonObject.getString("youtube");
                                AppConstants.staticMessageText = jsonObject.getString("static_message");
                                // The same static message is kept both in AppConstants and in
                                // mApp.
                                mApp.setStaticMessage(jsonObject.getString("static_message"));

                                //Join App
                                JSONObject join_app = jsonObject.getJSONObject("join_app");
                                String join_description = join_app.getString("join_description");
                                String join_link = join_app.getString("join_link");
                                String join_logo = join_app.getString("join_logo");
                                mApp.setJoinDescription(join_description);
                                mApp.setJoinLink(join_link);
                                mApp.setJoinLogo(join_logo);
                                Logger.logDebug("msg", "join_description :- " + join_description);
                                Logger.logDebug("msg", "join_link :- " + join_link);
                                Logger.logDebug("msg", "join_logo :- " + join_logo);

                                //FB Ad Ids
                                JSONObject facebook_ad = jsonObject.getJSONObject("facebook_ad");
                                // Key names must match the server's reply exactly, including
                                // spelling and case.
                                AppConstants.FacebookAdIds.bannerPlacementId = facebook_ad.getString("facebook_Banner");
                                AppConstants.FacebookAdIds.interstitialId = facebook_ad.getString("facebook_interestitial");
                                AppConstants.FacebookAdIds.facebookNative = facebook_ad.getString("facebook_Native");

                                Logger.logDebug("msg", "facebook_Banner :- " + AppConstants.FacebookAdIds.bannerPlacementId);
                                Logger.logDebug("msg", "facebook_interestitial :- " + AppConstants.FacebookAdIds.interstitialId);
                                Logger.logDebug("msg", "facebook_Native :- " + AppConstants.FacebookAdIds.facebookNative);

                                // Read here but only used when an update is offered. It is parsed
                                // as a URI for ACTION_VIEW, so it needs to be a link the system
                                // can open.
                                String packageName = jsonObject.getString("package_name");
                                // Any difference counts as an update, not only a higher server
                                // value. Server "12" against app "12 " matches after trim and goes
                                // on to StartActivity, while server "11" against app "12" still
                                // shows the dialog. This dialog is cancellable, and cancelling it
                                // leaves the splash on screen with nothing opened.
                                if (!jsonObject.getString("version_code").trim().equals(AppUtils.getVersionCode(getApplicationContext()).trim())) { // upadte available
                                    new AlertDialog.Builder(SplashScreenActivity.this)
                                            .setIcon(R.drawable.ic_update)
                                            .setTitle("Update")
                                            .setMessage(jsonObject.getString("message"))
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                                                    // NO_HISTORY keeps the opened screen out of history,
                                                    // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a
                                                    // new task. The splash is not finished, so it
                                                    // remains underneath.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        // Nothing handles the URI: the user is told so.
                                                        AppUtils.showToast(SplashScreenActivity.this, "No app found to open this link!!!");
                                                    }
                                                }
                                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Exit closes only the splash, and no next screen is
                                            // opened.
                                            finish();
                                        }
                                    }).show();
                                } else {
                                    openStartDelayed();
                                }
                            } else {
                                // Unlike the check above, this status always forces the prompt,
                                // and setCancelable(false) means only Install or Exit close the
                                // dialog.
                                if (jsonObject.getString("status").equals("update")) { // forced update
                                    String packageName = jsonObject.getString("package_name");
                                    new AlertDialog.Builder(SplashScreenActivity.this)
                                            .setIcon(R.drawable.ic_update)
                                            .setTitle("Update")
                                            .setCancelable(false)
                                            .setMessage(jsonObject.getString("message"))
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        AppUtils.showToast(SplashScreenActivity.this, "No app found to open this link!!!");
                                                    }
                                                }
                                            }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                                } else if (jsonObject.getString("status").equals("session_expired")) {
                                    String msg = jsonObject.getString("message");
                                    // Kept in a field and made non-cancellable, so the user must
                                    // answer it. What its button does is up to
                                    // AppUtils.SessionExpiredDialog.
                                    sessionDialog = new AppUtils.SessionExpiredDialog(SplashScreenActivity.this, msg);
                                    sessionDialog.setCancelable(false);
                                    sessionDialog.show();

                                } else if (jsonObject.getString("status").equals("fail")) {
                                    String msg = jsonObject.getString("message");
                                    AppUtils.showToast(SplashScreenActivity.this, msg);
                                    // Stored preferences are cleared before HomeActivity_IN opens,
                                    // and the splash is finished so back does not return to it.
                                    mApp.clearPrefs();
                                    startActivity(new Intent(SplashScreenActivity.this, HomeActivity_IN.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finish();
                                } else {
                                    // Any other status, such as an empty or unknown one, logs the
                                    // message and shows it in the dialog that closes the splash.
                                    Logger.logDebug("msg", "Splash Menu Resp FAIL 1 :- " + jsonObject.getString("message"));
                                    AppUtils.showFinishDialog(SplashScreenActivity.this, jsonObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            // Covers a body that is not JSON, a missing key or a value of the
                            // wrong type anywhere in the parsing above.
                            e.printStackTrace();
                            AppUtils.showFinishDialog(SplashScreenActivity.this, "Problem Occured !!");
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showFinishDialog(SplashScreenActivity.this, "Problem Occured !!");
                        }
                    } else {
                        Logger.logDebug("msg", "Splash Menu Resp FAIL ");
                        AppUtils.showFinishDialog(SplashScreenActivity.this, "Problem Occured !!");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                    // Skipped once the activity is finishing, so no dialog is shown on a window
                    // that is going away.
                    if (!isFinishing()) AppUtils.showFinishDialog(SplashScreenActivity.this, "Please check your internet connection!!!");
                }
            });
        } else {
            // A Handler built without a Looper uses the current thread's one, here the main
            // thread, since fetchMenu runs from onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreenActivity.this, HomeActivity_IN.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Reached only for a "success" reply whose version code matches. The Handler is created on the
     * main thread where Retrofit delivers the callback, and after 3000 ms the splash is finished
     * once StartActivity starts.
     */
    private void openStartDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        }, 3000);
    }
}
