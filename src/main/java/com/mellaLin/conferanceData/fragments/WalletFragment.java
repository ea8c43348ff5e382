/*
 * Shows the balance stored in mApp, fetches credit details from the server and sends a payment
 * request for a typed amount. onCreateView fills the views and, when online, calls loadWalletInfo,
 * which caches the response fields in AppConstants.WalletData and displays two of them. The send
 * button passes the typed amount to sendPaytmRequest. On success, that method stores the new
 * balance in mApp and AppConstants.WalletInfo, updates this screen and
 * HomeActivity.homeBalanceView, shows the server message, loads an interstitial ad and clears the
 * input. Each request shows the AppUtils progress indicator and hides it when its callback runs.
 */
package com.mellaLin.conferanceData.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.HomeActivity;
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

public class WalletFragment extends Fragment {

    private View rootView;
    TextView balanceText;
    Button sendButton;
    TextView mobileText;
    private EditText amountInput;
    /**
     * A second label showing the same balance as balanceText; the two are always updated together.
     */
    private TextView balanceTextSecondary;
    BaseApiService apiService;
    /**
     * These two labels are filled from my_credit and welcome_coin in the wallet info response.
     */
    private TextView myCreditText;
    private TextView welcomeCoinText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_payment_request, container, false);

        apiService = ApiServiceProvider.getApiService();
        sendButton = (Button) rootView.findViewById(R.id.sendreq);
        mobileText = (TextView) rootView.findViewById(R.id.mobedit_paytm);
        amountInput = (EditText) rootView.findViewById(R.id.amtedit_login);
        // The number is for display only; requests send the stored user id, not this field.
        mobileText.setEnabled(false);
        mobileText.setText(mApp.getMobileNo());
        balanceText = (TextView) rootView.findViewById(R.id.avlblnc);
        balanceText.setText("\u20b9 "+mApp.getBalance());
        balanceTextSecondary = (TextView) rootView.findViewById(R.id.avlblnc1);
        balanceTextSecondary.setText("\u20b9 "+mApp.getBalance());
        myCreditText = (TextView) rootView.findViewById(R.id.tvMyCredit);
        welcomeCoinText = (TextView) rootView.findViewById(R.id.tvWelcomeCoin);
        if (AppUtils.isNetworkConnected(getActivity())) {
            loadWalletInfo();
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }

        sendButton.setOnClickListener(view -> {
            String amount = amountInput.getText().toString();
            // Only an empty field is rejected. Any other text, numeric or not, is sent unchanged
            // as the amount string.
            if (amount.equals(""))
            {
                AppUtils.showToast(getActivity(), "Please enter your amount...");
            } else {
                Float price = Float.valueOf((mApp.getBalance()).replace(",", ""));
                if (AppUtils.isNetworkConnected(getActivity())) {
                    AppUtils.showToast(getActivity(), "Please Wait until response...");
                    sendPaytmRequest(mApp.getUserIdValue(), "paytm", amount);
                } else {
                    AppUtils.showNoInternetDialog(getActivity());
                }
            }
        });

        return rootView;
    }

    private void clearAmountInput() {
        amountInput.getText().clear();
    }

    private void sendPaytmRequest(String userId, String paymentOption, String amount) {
        try {
            // An exception from showing the progress indicator is printed, and the request is
            // still sent.
            AppUtils.showProgress(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The amount travels as the typed text, together with the stored user id and the fixed
        // option string "paytm".
        apiService.savePaytmRequest(userId, paymentOption, amount).enqueue(new Callback<ResponseBody>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Hiding the indicator first makes it go away on every server response,
                    // successful or not.
                    AppUtils.hideProgress();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        // A success response must carry "message" and "balance". If "balance" is
                        // missing, WalletInfo.message is already set when the JSONException is
                        // thrown, and the exception is only printed.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.WalletInfo.message = jsonObject.getString("message");
                            Logger.logDebug("msg", "saveDomesticRequest -  msg :- " + AppConstants.WalletInfo.message);
                            AppConstants.WalletInfo.balance = jsonObject.getString("balance");
                            Logger.logDebug("msg", "saveDomesticRequest -  balance :- " + AppConstants.WalletInfo.balance);
                            // The new balance goes to mApp first, and the two labels below read it
                            // back from there; HomeActivity.homeBalanceView is a static view
                            // updated directly.
                            mApp.setBalance(AppConstants.WalletInfo.balance);
                            HomeActivity.homeBalanceView.setText(AppConstants.WalletInfo.balance);
                            balanceText.setText("\u20b9." + mApp.getBalance());
                            balanceTextSecondary.setText("\u20b9." + mApp.getBalance());
                            Logger.logDebug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.WalletInfo.balance);
                            // The alert, the interstitial load and clearing the input happen only
                            // on a success status; a failure status leaves the typed amount in
                            // place.
                            AppUtils.showAlertDialog(getActivity(),AppConstants.WalletInfo.message);
                            loadInterstitialAd();
                            clearAmountInput();
                        } else {
                            String message = jsonObject.getString("message");
                            Logger.logDebug("msg", "fail - error_message :- " + jsonObject.getString("message"));
                            AppUtils.showAlertDialog(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // error case
                    Logger.logDebug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtils.hideProgress();
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                // The dialog is shown only while getActivity() is non-null, because the fragment
                // may already be detached when the failure arrives.
                if (getActivity() != null) AppUtils.showNoInternetDialog(getActivity());
            }
        });
    }

    private void loadInterstitialAd() {
        try {
            // The request registers the id from the devise_test_id string resource as a test
            // device.
            AdRequest devAdRequest = new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.devise_test_id))
                    .build();

            // A new interstitial is created on each call, after each successful payment request.
            InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            // In the onAdLoaded() callback, the ad's show() is called only when its isLoaded() returns true. The
            // other overrides only defer to the superclass.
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
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });

            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            // An empty ad unit id skips loading, so neither onAdLoaded nor show runs.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(devAdRequest);
            }

        } catch (Exception e) {
            // Any exception while building or loading the ad is only printed, so it does not
            // disturb the payment result already shown.
            e.printStackTrace();
        }
    }

    private void loadWalletInfo() {
        try {
            AppUtils.showProgress(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Fetches wallet details for the stored user id; the progress handling mirrors
        // sendPaytmRequest.
        apiService.getWalletInfo(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgress();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // All nine fields are read in order and cached in AppConstants.WalletData,
                        // but only my_credit and welcome_coin are displayed. A missing key stops
                        // the reads at that key, and neither label changes.
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.WalletData.message = jsonObject.getString("message");
                            AppConstants.WalletData.totalCredit = jsonObject.getString("total_credit");
                            AppConstants.WalletData.myCredit = jsonObject.getString("my_credit");
                            AppConstants.WalletData.welcomeCoin = jsonObject.getString("welcome_coin");
                            AppConstants.WalletData.friendCredit = jsonObject.getString("friend_credit");
                            AppConstants.WalletData.installCredit = jsonObject.getString("install_credit");
                            AppConstants.WalletData.referralCredit = jsonObject.getString("referral_credit");
                            AppConstants.WalletData.pendingWithdrawal = jsonObject.getString("pending_withdrawal");
                            AppConstants.WalletData.totalWithdrawal = jsonObject.getString("total_withdrawal");
                            Logger.logDebug("msg", "getWalletinfoResp() - message :- " + AppConstants.WalletData.message);
                            myCreditText.setText("\u20b9 "+AppConstants.WalletData.myCredit);
                            welcomeCoinText.setText("\u20b9 "+AppConstants.WalletData.welcomeCoin);
                        } else {
                            String message = jsonObject.getString("message");
                            // A non-success status shows the server's message in an alert.
                            AppUtils.showAlertDialog(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // error case
                    Logger.logDebug("msg", "getWalletinfo Resp FAIL ");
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

}
