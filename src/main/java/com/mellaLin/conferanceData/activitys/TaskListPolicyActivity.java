/*
 * Shows the current task's insurance policy list and syncs its impression, install, video and
 * click counts from the server. When the device is online at creation, onCreate enqueues
 * loadClickConfigs and loadInsurancePolicies and loads a banner and an interstitial ad, then
 * creates the three parallel lists and sets up a single-column RecyclerView. The policy reply
 * appends each entry's title, answer and type to those lists and attaches an adapter whose taps
 * store the chosen title and answer in mApp and open Task1Activity. If the counts show every
 * impression succeeded, the screen leaves through onBackPressed to MainActivity.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.mellaLin.conferanceData.adapters.InsurancePolicyAdapter;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.OnViewClickListener;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListPolicyActivity extends AppCompatActivity {

    TextView challengeNameView;
    private TextView balanceView;
    /**
     * Parallel lists: index i in each holds the title, answer and type of the same policy entry.
     * They are created in onCreate and only appended to, so one adapter position indexes all
     * three.
     */
    ArrayList<String> titles, answers, types;
    private RecyclerView policyList;
    BaseApiService mApiService;

    /**
     * Fetches policies for the stored user id. On status "success" the message is kept in
     * AppConstants.FaqData and each "content" element is added to the lists, and an empty array
     * leaves the list without an adapter. Another status shows the server message in an alert; a
     * non-2xx reply or a failed call is only logged.
     */
    private void loadInsurancePolicies() {
        mApiService.getInsurancepolicy(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        if (jsonRESULTS.getString("status").equals("success")) {

                            AppConstants.FaqData.message = jsonRESULTS.getString("message");
                            Logger.logDebug("msg", "getInsurancePolicyResp() - message :- " + AppConstants.FaqData.message);

                            JSONArray contentArray = jsonRESULTS.getJSONArray("content");
                            if (contentArray.length() != 0) {
                                JSONObject contentObj;
                                for (int a = 0; a < contentArray.length(); a++) {
                                    contentObj = contentArray.getJSONObject(a);

                                    titles.add(contentObj.getString("title"));
                                    answers.add(contentObj.getString("answer"));
                                    types.add(contentObj.getString("type"));


                                    Logger.logDebug("msg", "getInsurancePolicyResp TITLE :- " + contentObj.getString("title"));
                                }

                                // The connection is checked again once the reply arrives; if it
                                // has dropped, the lists stay filled but no adapter is set and the
                                // no-internet dialog is shown.
                                if (AppUtils.isNetworkConnected(TaskListPolicyActivity.this)) {
                                    InsurancePolicyAdapter adapter = new InsurancePolicyAdapter(TaskListPolicyActivity.this, titles, answers, types, new OnViewClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // position comes from the adapter built on these same
                                            // lists, so it indexes titles and answers directly.
                                            try {
                                                mApp.setReadQue(titles.get(position));
                                                mApp.setReadAns(answers.get(position));

                                                startActivity(new Intent(TaskListPolicyActivity.this, Task1Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    policyList.setAdapter(adapter);

                                } else {

                                    AppUtils.showNoInternetDialog(TaskListPolicyActivity.this);
                                }
                            }

                        } else {

                            String message = jsonRESULTS.getString("message");
                            AppUtils.showAlertDialog(TaskListPolicyActivity.this, message);

                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("msg", "getInsurancePolicyResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }

        });
    }

    /**
     * Fetches counts for the user id and task name. On "success" each of the four groups
     * (impression, install, video and click) is copied to static AppConstants.ImpressionStats
     * fields and to mApp. Another status shows an alert; a non-2xx reply or a failed call is only
     * logged.
     */
    private void loadClickConfigs() {
        mApiService.getClickConfigs(mApp.getUserIdValue(), mApp.getTaskName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        if (jsonRESULTS.getString("status").equals("success")) {

                            AppConstants.ImpressionStats.message = jsonRESULTS.getString("message");
                            AppConstants.ImpressionStats.totalImpression = jsonRESULTS.getString("totalImpression");
                            AppConstants.ImpressionStats.successImpression = jsonRESULTS.getString("successImpression");
                            AppConstants.ImpressionStats.failImpression = jsonRESULTS.getString("failImpression");
                            mApp.setTotalImpression(jsonRESULTS.getString("totalImpression"));
                            mApp.setSuccessImpression(jsonRESULTS.getString("successImpression"));
                            mApp.setFailImpression(jsonRESULTS.getString("failImpression"));

                            // The counts are compared as strings, so "5" and "5" match while "05"
                            // and "5" do not. On a match onBackPressed runs, but finish does not
                            // end this method, so the install, video and click counts below are
                            // still stored.
                            if (jsonRESULTS.getString("totalImpression").equals(jsonRESULTS.getString("successImpression"))) {
                                Logger.logDebug("msg", "Impression Success & Total Match");

                                onBackPressed();

                            } else {

                                Logger.logDebug("msg", "Impression Success & Total Not Match");
                            }

                            AppConstants.ImpressionStats.totalInstall = jsonRESULTS.getString("totalInstall");
                            AppConstants.ImpressionStats.successInstall = jsonRESULTS.getString("successInstall");
                            AppConstants.ImpressionStats.failInstall = jsonRESULTS.getString("failInstall");
                            mApp.setTotalInstall(jsonRESULTS.getString("totalInstall"));
                            mApp.setSuccessInstall(jsonRESULTS.getString("successInstall"));
                            mApp.setFailInstall(jsonRESULTS.getString("failInstall"));

                            AppConstants.ImpressionStats.totalVideo = jsonRESULTS.getString("totalVideo");
                            AppConstants.ImpressionStats.successVideo = jsonRESULTS.getString("successVideo");
                            AppConstants.ImpressionStats.failVideo = jsonRESULTS.getString("failVideo");
                            mApp.setTotalVideo(jsonRESULTS.getString("totalVideo"));
                            mApp.setSuccessVideo(jsonRESULTS.getString("successVideo"));
                            mApp.setFailVideo(jsonRESULTS.getString("failVideo"));

                            AppConstants.ImpressionStats.totalClick = jsonRESULTS.getString("totalClick");
                            AppConstants.ImpressionStats.successClick = jsonRESULTS.getString("successClick");
                            AppConstants.ImpressionStats.failClick = jsonRESULTS.getString("failClick");
                            Logger.logDebug("msg", "getWalletinfoResp() - message :- " + AppConstants.ImpressionStats.message);
                            mApp.setTotalClick(jsonRESULTS.getString("totalClick"));
                            mApp.setSuccessClick(jsonRESULTS.getString("successClick"));
                            mApp.setFailClick(jsonRESULTS.getString("failClick"));

                        } else {

                            String message = jsonRESULTS.getString("message");
                            AppUtils.showAlertDialog(TaskListPolicyActivity.this, message);

                        }
                    } catch (JSONException | IOException e) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist_policy);

        mApiService = ApiServiceProvider.getApiService();

        // Both server calls and the ads run only when online at creation; offline, the list and
        // counts stay empty and no dialog is shown here.
        if (AppUtils.isNetworkConnected(TaskListPolicyActivity.this)) {

            // Both calls are asynchronous and fill titles, answers and types, which are created
            // further down in this method.
            loadClickConfigs();
            loadInsurancePolicies();

            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);

            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView_View);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id));
            // The banner request lists a second test device besides the one from resources; the
            // interstitial request uses only the resource one.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            mAdView.loadAd(adRequestBuilder.build());
            adContainer.addView(mAdView);

            loadInterstitialAd();
        }


        titles = new ArrayList<>();
        answers = new ArrayList<>();
        types = new ArrayList<>();

        challengeNameView = (TextView) findViewById(R.id.tvChallengeName);
        challengeNameView.setText(mApp.getTaskName());

        balanceView = (TextView) findViewById(R.id.tvBalance);
        balanceView.setText(mApp.getBalance());

        policyList = (RecyclerView) findViewById(R.id.rcvInsurancePolicy);
        policyList.setHasFixedSize(true);
        policyList.setItemAnimator(new DefaultItemAnimator());
        policyList.addItemDecoration(new DividerItemDecoration(TaskListPolicyActivity.this, DividerItemDecoration.VERTICAL));

        // A grid with span count 1 lays the entries out as one column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(TaskListPolicyActivity.this, 1);

        policyList.setLayoutManager(layoutManager);

    }

    /**
     * Does not call the default back handling. Online, it stores position 2 in mApp, finishes and
     * opens MainActivity with CLEAR_TOP; offline, it shows the no-internet dialog and finishes.
     * loadClickConfigs also calls this when every impression succeeded.
     */
    @Override
    public void onBackPressed() {
        try {
            if (AppUtils.isNetworkConnected(this)) {
                try {
                    mApp.setCurrentPosition(2);
                    finish();
                    startActivity(new Intent(TaskListPolicyActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showNoInternetDialog(TaskListPolicyActivity.this);
                finish();
            }
        } catch (Exception e) {
            Logger.logDebug("msg", "Problem Occured 333 !!");
        }
    }

    /**
     * Builds an interstitial whose listener shows it as soon as it loads, so it appears over this
     * screen without any user action. The load is skipped when the ad unit id is an empty string,
     * and any exception is printed, leaving the screen without an interstitial.
     */
    private void loadInterstitialAd() {
        try {

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id));
            final AdRequest adRequest = adRequestBuilder.build();

            // Declared final so the anonymous listener can call isLoaded and show on it.
            final InterstitialAd interstitialAd = new InterstitialAd(this);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // show the interstitial as soon as it is ready
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

            });
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            if (!(interstitialAd.getAdUnitId().equals(""))) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
