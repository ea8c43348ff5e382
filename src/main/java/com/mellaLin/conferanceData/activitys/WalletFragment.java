/*
 * Loads the user's wallet summary and shows three of its amounts: total credit, own credit and
 * welcome coin. When a network is present, onCreateView enqueues the request; otherwise it shows
 * the no-internet dialog. On success all wallet fields are copied into the shared
 * AppConstants.WalletData and three of them are written to the screen. When the screen is
 * destroyed, a loaded interstitial ad is shown.
 */
package com.mellaLin.conferanceData.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.ResponseBody;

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

public class WalletFragment extends Fragment {

    BaseApiService apiService;

    private View rootView;
    /**
     * Three amount views filled only by a successful reply; until then they keep their layout
     * text.
     */
    private TextView totalCreditText;
    private TextView myCreditText;
    private TextView welcomeCoinText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_wallet, container, false);

        apiService = ApiServiceProvider.getApiService();

        totalCreditText = (TextView) rootView.findViewById(R.id.tvTotalCreadit);
        myCreditText = (TextView) rootView.findViewById(R.id.tvMyCredit);
        welcomeCoinText = (TextView) rootView.findViewById(R.id.tvWelcomeCoin);

        // Offline no request is made and the amount views keep their layout text.
        if(AppUtils.isNetworkConnected(getActivity())) {

            loadWalletInfo();

        }else{
            AppUtils.showNoInternetDialog(getActivity());
        }


        return rootView;
    }

    /**
     * Enqueues the wallet request for the current user id; unlike the other screens it shows no
     * progress indicator.
     */
    private void loadWalletInfo() {

        apiService.getWalletInfo(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,  Response<ResponseBody> response) {

            if (response.isSuccessful()){
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String status = jsonObject.getString("status");
                    if (status.equals("success"))
                    {
                        // Nine fields are copied in order; a missing field throws JSONException,
                        // so no later field is stored and no amount reaches the screen.
                        AppConstants.WalletData.message  = jsonObject.getString("message");
                        AppConstants.WalletData.totalCredit = jsonObject.getString("total_credit");
                        AppConstants.WalletData.myCredit = jsonObject.getString("my_credit");
                        AppConstants.WalletData.welcomeCoin = jsonObject.getString("welcome_coin");
                        AppConstants.WalletData.friendCredit = jsonObject.getString("friend_credit");
                        AppConstants.WalletData.installCredit = jsonObject.getString("install_credit");
                        AppConstants.WalletData.referralCredit = jsonObject.getString("referral_credit");
                        AppConstants.WalletData.pendingWithdrawal = jsonObject.getString("pending_withdrawal");
                        AppConstants.WalletData.totalWithdrawal = jsonObject.getString("total_withdrawal");
                        Logger.logDebug("msg","getWalletinfoResp() - message :- "+ AppConstants.WalletData.message);

                        // Each amount is shown as a currency sign, a space and the server's string
                        // as given, for example "150" becomes the sign followed by " 150".
                        totalCreditText.setText("\u20B9 "+AppConstants.WalletData.totalCredit);
                        myCreditText.setText("\u20B9 "+AppConstants.WalletData.myCredit);
                        welcomeCoinText.setText("\u20B9 "+AppConstants.WalletData.welcomeCoin);
                    }
                    // A screen left before the answer came has no activity to show the alert in.
                    else if (getActivity() != null) {
                        String message = jsonObject.getString("message");
                        AppUtils.showAlertDialog(getActivity(), message);
                    }

                } catch (JSONException je){
                    // A malformed body or missing field is only printed; the screen stays as it
                    // was.
                    je.printStackTrace();
                } catch (IOException io){
                    io.printStackTrace();
                }
            }else{
                Logger.logDebug("msg","getWalletinfo Resp FAIL ");
            }
            }

        // A network failure is only logged; no dialog is shown and the amounts keep their layout
        // text.
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Logger.logError("msg","onFailure: ERROR > " + t.toString());
        }
    });
    }

    /**
     * On destroy, the shared interstitial ad is shown if one exists, before the fragment finishes
     * its own teardown.
     */
    @Override
    public void onDestroy() {
        if (AppUtils.interstitialAd != null) {
            AppUtils.interstitialAd.show();
        }
        super.onDestroy();
    }
}
