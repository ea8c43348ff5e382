package com.mellaLin.conferanceData.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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
 * Sharedata to friends
 */
public class ShareAppFragment extends Fragment {

    /**
     * Stays null until a response with status "success" arrives. The share button checks it to
     * choose between opening the chooser and asking the user to wait; while it is null, a tap
     * asks the server again.
     */
    private BaseApiService apiService;
    View rootView;
    TextView referralCodeText;
    private AdView adView;
    private String shareMessage = null;
    private View shareAppButton;

    /**
     * Ads and the share-message request start only if the network is up when the view is created.
     * If it is down, a no-internet dialog is shown and no request is made. Later taps on the share
     * button show "Please Wait..." and ask for the message once the connection returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sharedata, container, false);
        // Get api service for network api calls
        apiService = ApiServiceProvider.getApiService();

        // Get reference of UI components from xml layout file
        referralCodeText = (TextView) rootView.findViewById(R.id.tvRefferCode);
        // The code comes from mApp.getPin(). Tapping the text copies whatever it shows at that
        // moment.
        referralCodeText.setText(mApp.getPin());
        referralCodeText.setOnClickListener(v -> {
            try {
                // The toast comes before the copy, so it shows even when the clipboard service is
                // null and nothing is copied.
                AppUtils.showToast(getActivity(), "Referral code copied");
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", referralCodeText.getText());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Check network connectivity before network api call
        if (AppUtils.isNetworkConnected(getActivity())) {

            try {
                // The request starts before any ad setup, so an exception in the ad code below
                // cannot stop it. Such an exception skips only the remaining ad steps.
                loadShareMessage();

                MobileAds.initialize(getActivity(), AppConstants.AdUnitIds.appId);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
                // Create the banner ad view with the banner ad unit ID
                adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);

                // Add the ad view to its container
                RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.rel_impression_add1);
                adContainer.addView(adView);
                // Start loading the ad in the background.
                adView.loadAd(adRequest);
                // The interstitial is loaded last, so it is requested only if the banner setup
                // threw nothing.
                loadInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }

        shareAppButton = rootView.findViewById(R.id.tvShareAppData);
        // Set click listener
        shareAppButton.setOnClickListener(v -> {
            // Connectivity is checked again on every tap, separately from the check made at
            // creation.
            if (AppUtils.isNetworkConnected(getActivity())) {
                // Check invite message received from service or not
                // If received then launch invitation intent
                if (shareMessage != null) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App Now");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        // createChooser makes the system show the app picker on every share
                        // instead of using a remembered default.
                        startActivity(Intent.createChooser(sendIntent, "choose one"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(getActivity(), "Please Wait...");
                    loadShareMessage();
                }
            } else {
                AppUtils.showNoInternetDialog(getActivity());
            }
        });
        return rootView;
    }

    /**
     * Make a network call for get share message
     */
    private void loadShareMessage() {


        // Progress is shown before the request is enqueued and is hidden when it ends, answered
        // or failed.
        try {
            // show progress dialog
            AppUtils.showProgress(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize and make the request to get message
        Call<ResponseBody> shareRequest = apiService.shareRequest(mApp.getUserIdValue());
        shareRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // hide progress dialog
                try {
                    // Hidden for every HTTP response, successful or not, before the body is
                    // parsed.
                    AppUtils.hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {
                    // request successful
                    JSONObject resObj = null;
                    try {
                        // A missing "status" or "message" key throws JSONException, which leaves
                        // shareMessage as it was.
                        resObj = new JSONObject(response.body().string());

                        if (resObj.getString("status").equals("success")) {
                            // Store message on success
                            shareMessage = resObj.getString("message");
                            Logger.logDebug("msg", "shareResp() - share_message :- " + shareMessage);
                        } else {
                            // get error message from response on request fail
                            String message = resObj.getString("message");
                            // show toast error message
                            AppUtils.showToast(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx responses are only logged. No toast is shown and shareMessage is
                    // left unchanged.
                    Logger.logDebug("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtils.hideProgress();
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                if (getActivity() != null) AppUtils.showNoInternetDialog(getActivity());
            }
        });
    }


    /*
    * Create and load interstitial ad
    */
    private void loadInterstitialAd() {
        // Builds a new interstitial on every call, using the same test-device request as the
        // banner. Any exception is caught here, so ad setup cannot end view creation.
        try {
            final AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // Show the ad as soon as it is ready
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
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            // loadAd is called only when getAdUnitId() returns a non-empty string.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
