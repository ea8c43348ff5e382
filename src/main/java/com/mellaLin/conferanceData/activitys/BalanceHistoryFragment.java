/*
 * Shows the current user's balance and a list of transfer records in a two-column grid, plus a
 * banner ad when the device is online. onCreateView starts loadBalanceHistory and binds an adapter
 * to the transactions field, which the request callback later fills before it notifies the
 * adapter. Tapping a row stores its position in selectedPosition and calls openTransferChat. That
 * method loads an interstitial ad, and once the ad closes or fails to load it opens
 * TransferchatActivity with that row's details. Offline, the fragment shows the balance held by
 * mApp and raises the no-internet dialog instead of fetching.
 */
package com.mellaLin.conferanceData.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.adapters.TransferHistoryAdapter;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.model.TransferHistory;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.RecyclerItemTouchListener;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceHistoryFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private TransferHistoryAdapter adapter;
    /**
     * Filled only by the loadBalanceHistory callback and read by the ad callbacks at index
     * selectedPosition.
     */
    ArrayList<TransferHistory> transactions = null;
    /**
     * Set on each tap and read later, when the interstitial closes or fails, so a second tap
     * before then changes which row opens.
     */
    int selectedPosition;
    private TextView balanceText;

    // Api Service
    BaseApiService apiService;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.activity_balance_history, container, false);

        // get Api Service
        apiService = ApiServiceProvider.getApiService();
        
        balanceText = (TextView)rootView.findViewById(R.id.tvBalance);

        // The request is asynchronous, so the list and adapter created further down exist before
        // its callback appends rows.
        if(AppUtils.isNetworkConnected(getActivity())) {
            loadBalanceHistory();

            RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.adView_View);
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            AdRequest.Builder request = new AdRequest.Builder();
            request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = request.build();
            adView.loadAd(adRequest);
            layout.addView(adView);
        }

        // Offline path: no request is sent, so the grid stays empty and only the balance held by
        // mApp is shown.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            AppUtils.showNoInternetDialog(getActivity());
            balanceText.setText(mApp.getBalance());
        }
        
        // Setting data to RECYCLERVIEW
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);

        // divider between items
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(itemDecoration);

        // two-column grid layout
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // loadBalanceHistory appends to this list and then calls notifyDataSetChanged on the
        // adapter built from it.
        transactions = new ArrayList<TransferHistory>();
        adapter = new TransferHistoryAdapter(getActivity(), transactions);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), recyclerView, new RecyclerItemTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is kept in a field because openTransferChat reads it only later,
                // from its ad callbacks.
                selectedPosition = position;
                openTransferChat();
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        return rootView;
    }

    /**
     * Fetches the balance and history for mApp.getUserIdValue(). Rows are appended, never cleared, so
     * each call adds its results to whatever the list already holds.
     */
    private void loadBalanceHistory() {
        // A failure to show the progress indicator is caught so the request is still sent; the
        // indicator is hidden in onResponse and onFailure.
        try {
            AppUtils.showProgress(getActivity());
        } catch (Exception e) {
            e.printStackTrace();  }

        // enqueue returns at once, and the result arrives in one of the two callbacks below.
        apiService.balanceHistory(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.hideProgress();
                } catch (Exception e) { e.printStackTrace();  }

                // Non-2xx responses are only logged, leaving the list and the balance text as they
                // were.
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as text. A JSONException or IOException is printed
                        // and stops the parse, and getString throws for any missing key, so every
                        // field read below must be present in each row.
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        String status = jsonRESULTS.getString("status");

                        // The status string picks the branch: "success" fills the screen,
                        // "session_expired" only reads the message, and any other value shows the
                        // message as a toast.
                        if (status.equals("success")) {
                            String balance = jsonRESULTS.getString("balance");
                            balanceText.setText(balance);

                            JSONArray jsonContentArray = jsonRESULTS.getJSONArray("content");
                            for(int i = 0; i<jsonContentArray.length(); i++) {
                                JSONObject jsonChildNode = jsonContentArray.getJSONObject(i);
                                TransferHistory requestsModel = new TransferHistory();
                                requestsModel.setName(jsonChildNode.getString("name"));
                                requestsModel.setTransactionId(jsonChildNode.getString("transaction_id"));
                                // The account_id value is held in the model's mobile-number field
                                // and is read back as the "account_id" extra in openTransferChat.
                                requestsModel.setMobileNumber(jsonChildNode.getString("account_id"));
                                requestsModel.setPoint(jsonChildNode.getString("point"));
                                requestsModel.setAmount(jsonChildNode.getString("amount"));
                                requestsModel.setCurrency(jsonChildNode.getString("currency"));
                                requestsModel.setChargeAmount(jsonChildNode.getString("charge_amount"));
                                requestsModel.setCharge(jsonChildNode.getString("charge"));
                                requestsModel.setChargeType(jsonChildNode.getString("charge_type"));
                                requestsModel.setActivePercentage(jsonChildNode.getString("active_percentage"));
                                requestsModel.setFinalAmount(jsonChildNode.getString("final_amount"));
                                requestsModel.setStatus(jsonChildNode.getString("status"));
                                requestsModel.setRequestDate(jsonChildNode.getString("request_date"));
                                requestsModel.setReason(jsonChildNode.getString("reason"));

                                Logger.logDebug("msg", "Balance History :- "+requestsModel.toString());
                                transactions.add(requestsModel);
                            }
                            // One notification after the loop redraws all rows that were appended.
                            adapter.notifyDataSetChanged();
                        }
                        else if(jsonRESULTS.getString("status").equals("session_expired")) {
                            String message = jsonRESULTS.getString("message");
                        }
                        else {
                            // The server's message is shown as a toast for any status other than
                            // the two handled above.
                            String strMessage = jsonRESULTS.getString("message");
                            AppUtils.showToast(getActivity(), strMessage);
                        }
                    } catch (JSONException e) { e.printStackTrace();   } catch (IOException e) { e.printStackTrace(); }
                }
                else Logger.logDebug("msg", "Logni Resp FAIL ");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on transport failures such as no connection; the dialog is skipped when
                // getActivity() returns null because the fragment is no longer attached.
                AppUtils.hideProgress();
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
                if (getActivity() != null) AppUtils.showNoInternetDialog(getActivity());
            }
        });
    }

    /**
     * Navigation waits for the interstitial: the chat screen opens only from onAdClosed or
     * onAdFailedToLoad, so it opens after the ad is dismissed, or at once if no ad loads. Any
     * exception while setting up the ad is caught and printed, and then nothing opens.
     */
    private void openTransferChat() {
        try {
        final AdRequest interstitialAdRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
        final InterstitialAd interstitialAd = new InterstitialAd(getActivity());

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it has loaded. Closing it triggers onAdClosed,
                    // which opens the chat.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // onAdClosed() and onAdFailedToLoad(int) build identical intents for TransferchatActivity. A change to
                    // one must be repeated in the other.
                    TransferHistory data = transactions.get(selectedPosition);
                    Intent iContact = new Intent(getActivity(), TransferchatActivity.class);
                    iContact.putExtra("transaction_id", data.getTransactionId());
                    // A name equal to the fixed name, ignoring case, sends the point value
                    // unchanged; any other name gets a "$" prefix, so a point of "50" is sent as
                    // "$50".
                    if(data.getName().toUpperCase().equals("Paytm".toUpperCase())) iContact.putExtra("amount", data.getPoint());
                    else iContact.putExtra("amount", "$"+data.getPoint());

                    iContact.putExtra("account_id", data.getMobileNumber());
                    iContact.putExtra("request_date", data.getRequestDate());
                    // The status is trimmed and upper-cased before the comparison, so " pending "
                    // counts as pending. Either way the status is passed on, and only the "answer"
                    // text differs.
                    if (!data.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                        iContact.putExtra("status", data.getStatus());
                        iContact.putExtra("answer", "Check Your Paytm.. You have receaved balance");
                    } else {iContact.putExtra("status", data.getStatus());
                        iContact.putExtra("answer", "We are working on your request. Please be patient we will be right there soon");      }
                    startActivity(iContact);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Runs when no ad can be loaded, so the chat still opens for the tapped row.
                    TransferHistory data = transactions.get(selectedPosition);
                    Intent iContact = new Intent(getActivity(), TransferchatActivity.class);


                    iContact.putExtra("transaction_id", data.getTransactionId());
                    if(data.getName().toUpperCase().equals("Paytm".toUpperCase())) iContact.putExtra("amount", data.getPoint());
                    else iContact.putExtra("amount", "$"+data.getPoint());

                    iContact.putExtra("account_id", data.getMobileNumber());
                    iContact.putExtra("request_date", data.getRequestDate());
                    if (!data.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                        iContact.putExtra("status", data.getStatus());
                        iContact.putExtra("answer", "Check Your Paytm.. You have receaved balance");
                    } else {iContact.putExtra("status", data.getStatus());
                        iContact.putExtra("answer", "We are working on your request. Please be patient we will be right there soon");      }
                    startActivity(iContact);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }
            });

            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            // With an empty unit id nothing is loaded, so neither onAdClosed nor onAdFailedToLoad
            // runs and the chat screen does not open.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(interstitialAdRequest);
            } } catch (Exception e) { e.printStackTrace(); }

    }

}
