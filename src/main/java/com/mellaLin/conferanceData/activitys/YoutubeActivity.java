/*
 * Shows two banner ads when the device is online and a play button that asks the API service for a
 * share entry for the current user. On success, the server's message is stored in the static
 * youtubeMessage field and through mApp.setShareYoutube. YoutubeWebviewActivity is then started
 * and loads that stored value as its URL, so the value must be saved before that activity starts.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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

public class YoutubeActivity extends AppCompatActivity {

    private ImageView playButton;

    // Api Service
    private BaseApiService apiService;
    private AdView firstAdView,secondAdView;
    /**
     * Static, so it keeps the message from the last successful response after this activity is
     * gone; it is set only on a "success" status.
     */
    public static String youtubeMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        // Get Service
        apiService = ApiServiceProvider.getApiService();

        // Each banner gets its own request and container view, and both are added only when the
        // device is online at creation.
        if (AppUtils.isNetworkConnected(this)) {
            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            firstAdView = new AdView(this);
            firstAdView.setAdSize(AdSize.BANNER);
            firstAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            ((RelativeLayout) findViewById(R.id.rel_impression_add1)).addView(firstAdView);
            // Start loading the ad.
            firstAdView.loadAd(adRequest1);


            AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            secondAdView = new AdView(this);
            secondAdView.setAdSize(AdSize.BANNER);
            secondAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            ((RelativeLayout) findViewById(R.id.rel_impression_add2)).addView(secondAdView);
            // Start loading the ad.
            secondAdView.loadAd(adRequest2);
        }

        playButton =(ImageView) findViewById(R.id.ivYoutubePlay);
        // Offline taps show a toast and send no request; online taps call shareYoutube.
        playButton.setOnClickListener(v -> {
            if(AppUtils.isNetworkConnected(YoutubeActivity.this)) {
                if(AppUtils.isNetworkConnected(YoutubeActivity.this)) {
                    shareYoutube();
                } else AppUtils.showNoInternetDialog(YoutubeActivity.this);
            } else AppUtils.showToast(YoutubeActivity.this,"Please connect with internet...");
        });
    }

    private void shareYoutube(){
        // The toast appears before the request is sent, whatever its outcome.
        AppUtils.showToast(YoutubeActivity.this,"Wait for Subscribe Button...Click on it to earn money.");

        // A failure to show the progress indicator is caught so the request still goes out; the
        // indicator is hidden in onResponse.
        try {
            AppUtils.showProgress(YoutubeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiService.shareYoutube(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try { AppUtils.hideProgress();
                } catch (Exception e) { e.printStackTrace();  }

                // Non-2xx responses are only logged. JSON or read errors are printed and nothing
                // opens.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        String status = jsonRESULTS.getString("status");

                        if (status.equals("success")) {
                            youtubeMessage = jsonRESULTS.getString("message");
                            Logger.logDebug("msg","shareYoutube()  YoutubeSubscribe MSG :- "+youtubeMessage);
                            // Must come before startActivity, because YoutubeWebviewActivity reads
                            // this value as its URL in onCreate.
                            mApp.setShareYoutube(youtubeMessage);

                            Intent intent = new Intent(YoutubeActivity.this, YoutubeWebviewActivity.class);
                            // CLEAR_TOP removes any activities above an existing
                            // YoutubeWebviewActivity in the task and reuses that entry instead of
                            // stacking a second one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                        else {
                            // For any status other than "success", the server's message is shown
                            // as a toast and no screen opens.
                            String strMessage = jsonRESULTS.getString("message");
                            AppUtils.showToast(YoutubeActivity.this, strMessage);
                        }

                    } catch (JSONException e) { e.printStackTrace();   } catch (IOException e) {  e.printStackTrace(); }
                }
                else Logger.logDebug("msg", "shareRequest Resp FAIL ");
            }

            // Transport failures are only logged, with no message shown to the user.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

}
