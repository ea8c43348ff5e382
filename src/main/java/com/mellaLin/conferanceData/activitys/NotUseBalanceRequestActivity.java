/*
 * Shows the user's point balance, previews the rupee charge and payout while points are typed, and
 * sends a points-to-Paytm transfer to the server. onCreate wires the views, asks the server for
 * wallet settings through loadBalance, and attaches a text watcher for the preview and a click
 * listener for submit. The preview and the transfer both read the charge percentage from
 * AppConstants.WalletInfo, so both rely on loadBalance having filled it. The balance field is
 * shared by the submit checks and sendTransferRequest, and a successful transfer replaces it with
 * the balance the server returns. Banner and interstitial ads are set up only when a network
 * connection is present.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Transfers wallet points to the user's Paytm number. The points must be at least 500 and no more
 * than the balance shown on the screen. The charge preview depends on
 * AppConstants.WalletInfo, which loadBalance fills.
 */
public class NotUseBalanceRequestActivity extends AppCompatActivity {

    /**
     * Labels for the preview: loadBalance fills the charge and rate labels, the text watcher fills
     * the points-to-rupee, final charge and final amount labels, and balanceTextview changes in
     * onCreate and after a successful transfer.
     */
    private TextView balanceTextview, transferChargeTextView, rupeeToPaisaTextView
            , paisaToRupeeTextView, finalAmountTextView, finalChargeTextView;
    private EditText paytmNumberEditText, paytmPaisaEditText;
    private Button submitTransfer;
    /**
     * Holds the balance text shown on the screen: the one at opening, then the one returned after
     * each transfer. The submit check and the transfer request both use this value.
     */
    String balance = "";
    /**
     * Set in onCreate before loadBalance runs and before the listeners are attached, so both
     * network calls find it ready.
     */
    BaseApiService mApiService;
    /**
     * Both values are in rupees. Each text change recomputes them, and sendTransferRequest
     * recomputes transferCharge for the points it sends.
     */
    double transferCharge, finalAmount;

    /**
     * Created by either network callback when the server reports session_expired; it is made
     * non-cancelable before it is shown.
     */
    private AppUtils.SessionExpiredDialog sessionExpiredDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_request);

        // Offline, no ad work happens at all: the banner container stays empty and no interstitial
        // is requested.
        if (AppUtils.isNetworkConnected(NotUseBalanceRequestActivity.this)) {
            MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);

            // loadAds requests an interstitial that shows itself as soon as it finishes loading.
            loadAds();
            RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.adView_View);
            AdView adView = new AdView(getApplicationContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            // Both test device ids are added to the same builder before it is built, and the
            // banner is added to the adView_View container after its load starts.
            AdRequest.Builder adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id));
            adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequest.build());
            relativeLayoutTop.addView(adView);
        }

        mApiService = ApiServiceProvider.getApiService();

        balanceTextview = (TextView) findViewById(R.id.tvBalance);
        paytmNumberEditText = (EditText) findViewById(R.id.etPaytmMobileNumber);
        paytmPaisaEditText = (EditText) findViewById(R.id.etPaytmPaisa);
        balanceTextview.setText(mApp.getBalance());
        // The balance is read back from the label after trimming, so the kept value matches what
        // the user sees, commas included; the submit check strips commas before parsing.
        balance = balanceTextview.getText().toString().trim();
        paytmNumberEditText.setText(mApp.getMobileNo());
        // The Paytm number always comes from the stored mobile number and cannot be edited. The
        // transfer request also sends mApp.getMobileNo(), not this field.
        paytmNumberEditText.setEnabled(false);

        transferChargeTextView = (TextView) findViewById(R.id.tvTransferCharge);
        rupeeToPaisaTextView = (TextView) findViewById(R.id.tvRupeeToPaisa);
        paisaToRupeeTextView = (TextView) findViewById(R.id.tvPaisaToRupee);
        finalChargeTextView = (TextView) findViewById(R.id.tvFinalCharge);
        finalAmountTextView = (TextView) findViewById(R.id.tvFinalAmount);
        submitTransfer = (Button) findViewById(R.id.btnSubmitPaisa);

        // This balance request refreshes the charge and rate labels and AppConstants.WalletInfo.
        // Offline, a dialog is shown and the labels keep their layout text.
        if (AppUtils.isNetworkConnected(NotUseBalanceRequestActivity.this)) {
            loadBalance();
        } else {
            AppUtils.showNoInternetDialog(NotUseBalanceRequestActivity.this);
        }

        // Recomputes the preview on every change to the points field.
        paytmPaisaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // While offline nothing is updated, so the preview labels keep whatever text they
                // last had.
                if (AppUtils.isNetworkConnected(NotUseBalanceRequestActivity.this)) {
                    final String s = charSequence.toString();
                    if (charSequence.length() != 0) {
                        // charge is a percentage; 100 points make one rupee
                        float chargeRate = Float.parseFloat(AppConstants.WalletInfo.charge) / 100;
                        // With charge "2" and 1000 points: chargeRate = 0.02, the rupee amount is 10,
                        // transferCharge = 0.2 and finalAmount = 9.8. The arithmetic is done in
                        // float, so the values are stored with float precision.
                        transferCharge = (Float.parseFloat(s) / 100) * chargeRate;
                        finalAmount = (Float.parseFloat(s) / 100) - transferCharge;

                        // Points divided by 100 give rupees, so 1500 points show as "1500 Points =
                        // 15.0 Rupee".
                        paisaToRupeeTextView.setText(s + " Points = " + Float.parseFloat(s) / 100 + " Rupee");
                        // transferCharge is a double holding a float result; passing it through
                        // its text form and Float.parseFloat prints it at float precision, so a
                        // charge of 0.2f shows as 0.2 instead of the longer double expansion.
                        finalChargeTextView.setText(Html.fromHtml("Final charges are <b><font color=\"#ef7474\"> " + Float.parseFloat(transferCharge + "") + " Rupee</font></b>"));
                        finalAmountTextView.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + Float.parseFloat(finalAmount + "") + " Rupee</font></b>"));

                    } else {
                        // An empty field skips all parsing and resets the preview to the fixed
                        // rate text with zero charge and zero amount.
                        paisaToRupeeTextView.setText("100 Points = 1 Rupee");
                        finalChargeTextView.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> " + 0 + " </font></b> Rupee"));
                        finalAmountTextView.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + 0 + " </font></b> Rupee"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The checks run in order: empty field first, so no parse happens on empty text, then the
        // 500-point minimum, then the comparison with the shown balance, and only then the network
        // request.
        submitTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paytmPaisaEditText.getText().toString().trim().equals("")) {
                    AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "Please enter Paytm paisa!!!");
                } else if (paytmPaisaEditText.getText().toString().trim().length() == 0) {
                    paisaToRupeeTextView.setText("100 Points = 1 Rupee");
                    finalChargeTextView.setText(Html.fromHtml("Final charges are <b><font color=\"#FF0000\"> " + 0 + " </font></b> Rupee"));
                    finalAmountTextView.setText(Html.fromHtml("Final Amount are <b><font color=\"#81c639\"> " + 0 + " </font></b> Rupee"));
                } else if (Integer.parseInt(paytmPaisaEditText.getText().toString().trim()) < 500) {
                    AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "Minimum Transfer Points is 500");
                } else if (Integer.parseInt(balance.replace(",", "")) < Integer.parseInt(paytmPaisaEditText.getText().toString().trim())) {
                    AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "You available Balance is " + balance);
                } else {
                    // The try covers only the network check and sendTransferRequest; an exception
                    // raised while building the request, such as a charge value that does not
                    // parse as a float, ends in the generic alert.
                    try {
                        if (AppUtils.isNetworkConnected(NotUseBalanceRequestActivity.this)) {
                            sendTransferRequest();
                        } else {
                            AppUtils.showNoInternetDialog(NotUseBalanceRequestActivity.this);
                        }
                    } catch (Exception e) {
                        AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, "Problem Occured !!");
                    }
                }
            }
        });
    }

    /**
     * Fetches wallet settings and copies every field into the shared AppConstants.WalletInfo. The
     * charge used by the preview and sent with transfers comes from here.
     */
    private void loadBalance() {
        // Retrofit on Android delivers these callbacks on the main thread, so the labels are set
        // directly from onResponse.
        mApiService.balanceRequest(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx responses are only logged; WalletInfo and the labels keep their previous
                // values.
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string; a key missing from the JSON makes
                        // getString throw JSONException, which stops the remaining assignments and
                        // the label updates while fields set before it keep their new values.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {

                            AppConstants.WalletInfo.message = jsonObject.getString("message");
                            AppConstants.WalletInfo.name = jsonObject.getString("name");
                            AppConstants.WalletInfo.point = jsonObject.getString("point");
                            AppConstants.WalletInfo.rate = jsonObject.getString("rate");
                            AppConstants.WalletInfo.currency = jsonObject.getString("currency");
                            AppConstants.WalletInfo.charge = jsonObject.getString("charge");
                            AppConstants.WalletInfo.chargeType = jsonObject.getString("charge_type");
                            AppConstants.WalletInfo.minimumPointSelf = jsonObject.getString("minimum_point_self");
                            AppConstants.WalletInfo.maximumPointSelf = jsonObject.getString("maximum_point_self");
                            AppConstants.WalletInfo.minimumPointReferral = jsonObject.getString("minimum_point_referral");
                            AppConstants.WalletInfo.maximumPointReferral = jsonObject.getString("maximum_point_referral");
                            AppConstants.WalletInfo.minimumPoint = jsonObject.getString("minimum_point");
                            AppConstants.WalletInfo.maximumPoint = jsonObject.getString("maximum_point");
                            AppConstants.WalletInfo.selfCoin = jsonObject.getString("self_coin");
                            AppConstants.WalletInfo.referralCoin = jsonObject.getString("referral_coin");
                            AppConstants.WalletInfo.paytmNumber = jsonObject.getString("paytmNumber");
                            AppConstants.WalletInfo.paytmMessage = jsonObject.getString("paytmMessage");
                            AppConstants.WalletInfo.mobileStatus = jsonObject.getString("mobile_status");
                            AppConstants.WalletInfo.barcodeStatus = jsonObject.getString("barcode_status");
                            AppConstants.WalletInfo.isGmail = jsonObject.getString("isGmail");
                            AppConstants.WalletInfo.isWhatsApp = jsonObject.getString("isWhatsApp");
                            AppConstants.WalletInfo.isBarcode = jsonObject.getString("isBarcode");
                            AppConstants.WalletInfo.isSelfReferral = jsonObject.getString("isSelfReferral");

                            Logger.logDebug("msg", "balanceRequestResp() - balanceRequest_point :- " + AppConstants.WalletInfo.point);

                            // The charge is shown as a percent, matching the division by 100 the
                            // preview and the transfer apply to it.
                            transferChargeTextView.setText("Transaction Charge are " + AppConstants.WalletInfo.charge + " %");
                            // Shows the rate and point values from the server side by side.
                            rupeeToPaisaTextView.setText(AppConstants.WalletInfo.rate + " Rupee = " + AppConstants.WalletInfo.point + " Points");

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String message = jsonObject.getString("message");
                            sessionExpiredDialog = new AppUtils.SessionExpiredDialog(NotUseBalanceRequestActivity.this, message);
                            sessionExpiredDialog.setCancelable(false);
                            sessionExpiredDialog.show();
                        } else {
                            // Any other status shows the server's own message as an alert.
                            String message = jsonObject.getString("message");
                            AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are only logged; no dialog is shown and the labels stay as
                // they were.
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Sends the transfer. Points come from the input field, the charge is worked out for them as
     * the preview does, and the balance is the one shown on the screen.
     */
    private void sendTransferRequest() {
        // Same formula as the preview: with 1000 points and charge "2", transferCharge is (1000 /
        // 100) * (2 / 100) = 0.2 rupees, computed in float and stored in the double field.
        transferCharge = (Float.parseFloat(paytmPaisaEditText.getText().toString().trim()) / 100)
                * (Float.parseFloat(AppConstants.WalletInfo.charge) / 100);
        // The request carries, in order: the user id, the fixed method "paytm", the stored mobile
        // number, the shown balance with any commas left in, the fixed currency "Rupee", the
        // points as typed, the computed charge in the text form of the double field, and the
        // charge percentage and charge type from WalletInfo.
        mApiService.balanceTransferRequest(mApp.getUserIdValue(), "paytm", mApp.getMobileNo(), balance, "Rupee", paytmPaisaEditText.getText().toString().trim(), transferCharge + "", AppConstants.WalletInfo.charge, AppConstants.WalletInfo.chargeType).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Only a success status changes the balance; the points field is left as
                        // typed, so the preview still shows the last amount.
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.TransferInfo.message = jsonObject.getString("message");
                            AppConstants.TransferInfo.balance = jsonObject.getString("balance");
                            // The balance returned by the server replaces the stored balance, the
                            // on-screen value and the balance the next transfer is checked against.
                            mApp.setBalance(AppConstants.TransferInfo.balance);
                            balanceTextview.setText(mApp.getBalance());
                            balance = balanceTextview.getText().toString().trim();
                            Logger.logDebug("msg", "balanceTransferRequestResp() - BalanceTransferRequest balance :- " + AppConstants.TransferInfo.balance);

                            // The server's message is shown after the label already holds the new
                            // balance.
                            AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, AppConstants.TransferInfo.message);
                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String message = jsonObject.getString("message");
                            // Same session handling as loadBalance: a dialog the user cannot
                            // cancel.
                            sessionExpiredDialog = new AppUtils.SessionExpiredDialog(NotUseBalanceRequestActivity.this, message);
                            sessionExpiredDialog.setCancelable(false);
                            sessionExpiredDialog.show();
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showAlertDialog(NotUseBalanceRequestActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx responses are only logged, so the shown balance and the input field
                    // stay unchanged.
                    Logger.logDebug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Builds an interstitial whose listener shows it the moment it loads; the other listener
     * callbacks only defer to the base class, so closing, opening, failing or leaving the app has
     * no effect on this screen.
     */
    private void loadAds() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            final InterstitialAd interstitialAd = new InterstitialAd(NotUseBalanceRequestActivity.this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // Ad was not ready to be shown.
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
            // Loading is skipped when the configured interstitial unit id is empty, so no request
            // is made in that case.
            if (!interstitialAd.getAdUnitId().equals(""))
                interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            // Any exception during ad setup is printed and ignored, so the screen keeps working
            // without the interstitial.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back goes to MainActivity: CLEAR_TOP removes activities above an existing MainActivity
        // in the task, the slide animation is set, and finish closes this screen.
        startActivity(new Intent(NotUseBalanceRequestActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }
}
