/*
 * Shows offers fetched from the server that trade the user's balance for a payout, and sends the
 * chosen offer as a payment request. onCreateView wires the views, then fetchGiftVouchers fills
 * five parallel lists whose index i describes one offer, and populateLists binds them to three
 * spinners and a two-column grid. Both the request button and a grid tap open a confirmation
 * dialog whose YES calls requestPayment. On success it stores the new balance in mApp and
 * MainActivity. Scrolling the app bar resizes and moves the avatar and balance text, and banner
 * and interstitial ads load only when a network is available.
 */
package com.mellaLin.conferanceData.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.adapters.CoinOfferAdapter;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.appbar.AppBarStateListener;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.OnViewClickListener;
import com.mellaLin.conferanceData.utils.mApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashBackCoinFragment extends Fragment {

    /**
     * Also serves as a token: fetchGiftVouchers compares it with the view that was current when
     * the call began.
     */
    private View rootView;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView balanceText, toolbarTitle;
    /**
     * Confirmation text rebuilt on each request-button click.
     */
    private String message;
    private CircleImageView avatarImage;
    private AppBarLayout appBarLayout;
    private Space space;

    /**
     * Expanded balance text size in pixels, captured in setupHeader before animateHeader starts
     * changing the text size.
     */
    private float titleTextSize;
    /**
     * These four pairs hold an X position at index 0 and a Y position at index 1, and
     * animateHeader interpolates between start and end.
     */
    private float[] titleStart = new float[2];
    private float[] titleEnd = new float[2];
    private float[] avatarStart = new float[2];
    private float[] avatarEnd = new float[2];
    private Spinner amountSpinner, finalAmountSpinner, paymentTypeSpinner;
    private Button requestButton;
    private AppUtils.SessionExpiredDialog sessionDialog;
    BaseApiService apiService;

    private AppBarStateListener offsetListener;
    /**
     * Parallel lists that stay aligned by index, so names.get(i), amounts.get(i), charges.get(i),
     * finalAmounts.get(i) and logos.get(i) describe the same offer.
     */
    ArrayList<String> names = null;
    ArrayList<String> amounts = null;
    ArrayList<String> charges = null;
    ArrayList<String> finalAmounts = null;
    ArrayList<String> logos = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.activity_cash_back_coin_offer, container, false);

        apiService = ApiServiceProvider.getApiService();
        // Each new view gets new lists, so the spinners and grid of this view are backed only by
        // this view's fetch.
        names = new ArrayList<>();
        amounts = new ArrayList<>();
        charges = new ArrayList<>();
        finalAmounts = new ArrayList<>();
        logos = new ArrayList<>();

        requestButton = (Button) rootView.findViewById(R.id.btnPaymentRequest);
        amountSpinner = (Spinner) rootView.findViewById(R.id.spinAmount);
        finalAmountSpinner = (Spinner) rootView.findViewById(R.id.spinFinalAmount);
        // The user picks only the amount; the amount spinner's listener moves these two spinners
        // to the same index, so they are shown but locked.
        finalAmountSpinner.setEnabled(false);
        finalAmountSpinner.setClickable(false);
        paymentTypeSpinner = (Spinner) rootView.findViewById(R.id.spinPaymentType);
        paymentTypeSpinner.setEnabled(false);
        paymentTypeSpinner.setClickable(false);

        // Check Internet Connection
        if (AppUtils.isNetworkConnected(getActivity())) {
            // Fetching Gift Voucher From API
            fetchGiftVouchers();
        } else {
            // Without a network no fetch runs, the spinners stay empty, and the button only shows
            // the wait toast.
            AppUtils.showNoInternetDialog(getActivity());
        }

        /** ************************* Google Ads ********************************* */
        // Initialise the Google Mobile Ads SDK
        if (AppUtils.isNetworkConnected(getActivity())) {
            // Any exception during ad setup is swallowed, and the fragment continues without ads.
            try {
                // The SDK is initialised before the interstitial and banner requests are made.
                MobileAds.initialize(getActivity(), AppConstants.AdUnitIds.appId);
                loadInterstitialAd();

                // Container in the layout that receives the banner view.
                RelativeLayout fl = (RelativeLayout) rootView.findViewById(R.id.rlAds);
                // Create an ad.
                AdView adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);

                // Create an ad request.
                // Optionally populate the ad request builder.
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.devise_test_id));
                //for test devies
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                // Start loading the ad.
                adView.loadAd(adRequestBuilder.build());

                // Add the AdView to the view hierarchy.
                fl.addView(adView);
            } catch (Exception ex) {
            }
        }

        /** ************************* END ********************************* */

        bindViews();
        // Must follow bindViews, because setupHeader reads balanceText and appBarLayout, which
        // bindViews assigns.
        setupHeader();

        // Call Payment Request Using Button
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Until populateLists has given the spinners their offers, getSelectedItem returns
                // null, so the user is asked to wait.
                if (paymentTypeSpinner.getSelectedItem() == null) {
                    AppUtils.showToast(getActivity(), "Wait until load data...");
                    return;
                }
                // The three selections share an index because of the amount spinner listener, so
                // they name one offer.
                final String paymentType = paymentTypeSpinner.getSelectedItem().toString();
                final String amount = amountSpinner.getSelectedItem().toString();
                final String finalAmount = finalAmountSpinner.getSelectedItem().toString();

                Logger.logDebug("msg", "Pass Data Is :-" + paymentType + "\n" + "amount1 :- " + amount + "\n"
                        + "User Id :- " + mApp.getUserIdValue() + "\n" + "finalAmount1 :- " + finalAmount);

                Date date1 = Calendar.getInstance().getTime();
                Logger.logDebug("msg", "date1 = " + date1);
                // The pattern gives a two-digit day, a short month name and a four-digit year,
                // separated by hyphens.
                SimpleDateFormat dateFor = new SimpleDateFormat("dd-MMM-yyyy");
                String dateFormat = dateFor.format(date1);
                Logger.logDebug("msg", "dateFormat :- " + dateFor);

                // Case-insensitive match, so "PAYTM" or "paytm" also picks the rupee symbol; any
                // other name gets a dollar sign.
                if (paymentType.toUpperCase().equals("Paytm".toUpperCase())) {
                    message = "Hey " + mApp.getUsername() + ", Can you reedim " + getString(R.string.ruppies_symbol) + " " + finalAmount
                            + " amount as at " + dateFormat + " .\n\nDo you want to request for payment?";
                } else {
                    message = "Hey " + mApp.getUsername() + ", Can you reedim $ " + finalAmount
                            + " amount as at " + dateFormat + " .\n\nDo you want to request for payment?";
                }

                // setCancelable(false) means only YES or NO closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setIcon(R.drawable.appicon)
                        .setTitle("Request Payment")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            // Commas are removed before the integer comparison, e.g. balance
                            // "1,250" becomes 1250 and amount "1,000" becomes 1000, so 1250 >=
                            // 1000 sends the request. Text with a decimal point or other
                            // non-digits makes parseInt throw NumberFormatException out of this
                            // handler.
                            public void onClick(DialogInterface dialog, int which) {
                                // Check balance
                                if (Integer.parseInt(mApp.getBalance().replace(",", "")) >=
                                        Integer.parseInt(amount.replace(",", ""))) {
                                    requestPayment(mApp.getUserIdValue(), paymentType, amount, finalAmount);
                                } else {
                                    // With too little balance no request is sent, and only this
                                    // alert is shown.
                                    AppUtils.showAlertDialog(getActivity(), "- Not enough money in your account!!!"
                                            + "\n" + "- Please complate your task and earn more."
                                            + "\n" + "- Thanking You.");
                                }
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            // NO only closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            }
        });

        return rootView;
    }

    /**
     * Looks up the header and grid views; the balance shown is whatever mApp holds when the view
     * is created.
     */
    private void bindViews() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        avatarImage = (CircleImageView) rootView.findViewById(R.id.imageView_avatar);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        balanceText = (TextView) rootView.findViewById(R.id.tvMyBalance);
        balanceText.setText(mApp.getBalance());
        space = (Space) rootView.findViewById(R.id.space);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    /**
     * Must run before any scroll callback, since animateHeader interpolates from titleTextSize.
     */
    private void setupHeader() {
        // calculate title size
        titleTextSize = balanceText.getTextSize();

        // init toolbar and appbar
        setAppBarHeight();
        // add scrolling state listener
        addOffsetListener();
    }

    private void setAppBarHeight() {
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getActivity());
        // Uses a 16:9 ratio of the screen width with integer division, e.g. 1080 px wide gives
        // 9720 / 16 = 607 px high.
        int height = displayMetrics.widthPixels * 9 / 16;
        appBarLayout.getLayoutParams().height = height;
        appBarLayout.requestLayout();
    }

    /**
     * Only the percent callback is used; the state callback is left empty.
     */
    private void addOffsetListener() {
        offsetListener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }

            @Override
            public void onPercentChanged(State state, float offsetPercent) {
                animateHeader(offsetPercent);
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Interpolates linearly with percent, where 0 gives the start size and position and 1 gives
     * the end. E.g. at 0.5 the avatar is dpToPx(80 - 32 * 0.5) = dpToPx(64).
     */
    private void animateHeader(float percent) {
        // animate avatar
        float avatarStartWidth = 80f;  // dp
        float avatarEndWidth = 48f;    // dp
        // calculate width and height
        float widthDp = AppUtils.dpToPx(avatarStartWidth - (avatarStartWidth - avatarEndWidth) * percent, getActivity());
        float width = AppUtils.dpToPx(avatarStartWidth, getActivity());
        // calculate position by X and Y
        float translateX = (avatarEnd[0] - avatarStart[0] - (width - widthDp) / 2) * percent;
        float translateY = (avatarEnd[1] - avatarStart[1] - (width - widthDp)) * percent;
        // change width and height
        avatarImage.getLayoutParams().width = Math.round(widthDp);
        avatarImage.getLayoutParams().height = Math.round(widthDp);
        // animate avatar position
        avatarImage.setTranslationX(translateX);
        avatarImage.setTranslationY(translateY);

        // animate title
        float titleScale = titleTextSize - ((titleTextSize - toolbarTitle.getTextSize()) * percent);
        // calculate position by X and Y
        Paint paint = new Paint(balanceText.getPaint());
        paint.setTextSize(titleScale);
        float measureTextWidthCollapsed = AppUtils.measureTextWidth(paint, balanceText.getText().toString());
        paint.setTextSize(titleTextSize);
        float measureTextWidthExpanded = AppUtils.measureTextWidth(paint, balanceText.getText().toString());
        // True when the toolbar title view is wider than the text at the current scaled size.
        boolean isMeasuredCollapsed = (toolbarTitle.getWidth() > measureTextWidthCollapsed);
        // check if we translate title from collapsed or expanded state
        float measuredTextWidth = 0;
        // In that case the X shift is reduced by half the width the text lost by shrinking;
        // otherwise no correction is applied.
        if (isMeasuredCollapsed) {
            // deduct width of measured string from fullWidth
            measuredTextWidth = measureTextWidthExpanded - measureTextWidthCollapsed;
        }
        float titleTranslateX = (titleEnd[0] - titleStart[0] - measuredTextWidth / 2) * percent;
        float titleTranslateY = (titleEnd[1] - titleStart[1]) * percent;

        // change size
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleScale);
        // animate title position
        balanceText.setTranslationX(titleTranslateX);
        balanceText.setTranslationY(titleTranslateY);
    }

    /**
     * ********************************* Google Ads **********************************
     */

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.
                    devise_test_id)).build();
            // Final so the anonymous listener can check and show this same instance.
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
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
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialAdUnitId);
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            // A failure is only printed, and the fragment works without the interstitial.
            e.printStackTrace();
        }
    }

    /**
     * ********************************* Retrofit **********************************
     */

    // Get Gift Voucher From API
    private void fetchGiftVouchers() {
        // Captures the view current at call time; the guard below compares against it.
        final View requestView = rootView;
        apiService.getGiftVoucherList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An answer for an earlier view of this fragment is dropped: the lists are new.
                if (requestView != rootView) return;
                /**
                 * Got Successfully get API response
                 **/
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string; a read error lands in the IOException
                        // catch.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The JSON status chooses the branch: "success" fills the lists,
                        // "session_expired" opens a non-cancelable session dialog, and any other
                        // status shows the server message.
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray contentJSONArray = jsonObject.getJSONArray("content");

                            // getString throws JSONException when a key is missing, which ends the
                            // loop with earlier entries already added and skips populateLists, so
                            // the spinners stay empty.
                            for (int i = 0; i < contentJSONArray.length(); i++) {
                                JSONObject contentJSONObject = contentJSONArray.getJSONObject(i);
                                // onCreateView recreates these lists before this call, and only
                                // the answer for the current view fills them.
                                names.add(contentJSONObject.getString("name"));
                                amounts.add(contentJSONObject.getString("amount"));
                                charges.add(contentJSONObject.getString("charge"));
                                finalAmounts.add(contentJSONObject.getString("finalAmount"));
                                logos.add(contentJSONObject.getString("logo"));
                            }
                            try {
                                // Exceptions from binding the lists are swallowed here.
                                populateLists();
                            } catch (Exception ex) {
                            }
                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String session_expired = jsonObject.getString("message");
                            sessionDialog = new AppUtils.SessionExpiredDialog(getActivity(), session_expired);
                            sessionDialog.setCancelable(false);
                            sessionDialog.show();
                        } else {
                            String message = jsonObject.getString("message");
                            AppUtils.showAlertDialog(getActivity(), message);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A non-2xx response is only logged, leaving the spinners empty.
                    Logger.logDebug("msg", "Logni Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged; nothing is shown to the user.
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    // Set Recycler View
    private void populateLists() {

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a grid layout manager
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Two columns of offers.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Finel Amount Spinner
        ArrayAdapter dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, finalAmounts);
        finalAmountSpinner.setAdapter(dataAdapter1);

        // Names Spinner
        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, names);
        paymentTypeSpinner.setAdapter(dataAdapter);

        // amount Spinner
        ArrayAdapter dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, amounts);
        amountSpinner.setAdapter(dataAdapter2);

        // Selecting amount index i selects index i in the other two spinners, keeping all three on
        // one offer.
        amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                finalAmountSpinner.setSelection(arg2);
                paymentTypeSpinner.setSelection(arg2);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Specify an adapter
        recyclerView.setAdapter(new CoinOfferAdapter(getActivity(), names, amounts, charges, finalAmounts, logos,
                new OnViewClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Logger.logDebug("msg", "clicked position:" + names.get(position).toString());
                        final String name = names.get(position).toString();
                        final String amount = amounts.get(position).toString();
                        final String finalAmount = finalAmounts.get(position).toString();

                        Logger.logDebug("msg", "Pass Data Is :-" + name + "\n" + "amount1 :- " + amount + "\n"
                                + "User Id :- " + mApp.getUserIdValue() + "\n" + "finalAmount1 :- " + finalAmount);

                        Date date1 = Calendar.getInstance().getTime();
                        Logger.logDebug("msg", "date1 = " + date1);
                        SimpleDateFormat dateFor = new SimpleDateFormat("dd-MMM-yyyy");
                        String dateFormat = dateFor.format(date1);
                        Logger.logDebug("msg", "dateFormat :- " + dateFor);
                        // This dialog shows the whole balance, not the offer amount.
                        String message = "Hey " + mApp.getUsername() + ", you have " + mApp.getBalance() + " coins " +
                                "in your account as at " + dateFormat + " .\n\nDo you want to request for payment?";

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setIcon(R.drawable.appicon)
                                .setTitle("Request Coin")
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Request for payment
                                        requestPayment(mApp.getUserIdValue(), name, amount, finalAmount);

                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builder.show();
                    }
                }));
    }

    // Request for Payment
    private void requestPayment(String userId, String paymentType, String amount, String finalAmount) {
        apiService.saveDomesticRequest(userId, paymentType, amount, finalAmount).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            AppConstants.WalletInfo.message = jsonObject.getString("message");
                            Logger.logDebug("msg", "saveDomesticRequest -  msg :- " + AppConstants.WalletInfo.message);
                            AppConstants.WalletInfo.balance = jsonObject.getString("balance");
                            Logger.logDebug("msg", "saveDomesticRequest -  balance :- " + AppConstants.WalletInfo.balance);
                            mApp.setBalance(AppConstants.WalletInfo.balance);
                            MainActivity.balanceText.setText(AppConstants.WalletInfo.balance);
                            Logger.logDebug("msg", "balanceTransferRequestResp() - BalanceTransferRequest " +
                                    "balance :- " + AppConstants.WalletInfo.balance);
                            AppUtils.showAlertDialog(getActivity(), AppConstants.WalletInfo.message);

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            String session_expired = jsonObject.getString("message");
                            sessionDialog = new AppUtils.SessionExpiredDialog(getActivity(), session_expired);
                            // Here the session dialog can be cancelled, unlike the one in
                            // fetchGiftVouchers.
                            sessionDialog.setCancelable(true);
                            sessionDialog.show();
                        } else {
                            String message = jsonObject.getString("message");
                            Logger.logDebug("msg", "fail - error_message :- " + jsonObject.getString("message"));
                            AppUtils.showAlertDialog(getActivity(), message);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A non-2xx response is only logged; the balance stays unchanged.
                    Logger.logDebug("msg", "balanceRequestResp() Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());

            }
        });
    }
}
