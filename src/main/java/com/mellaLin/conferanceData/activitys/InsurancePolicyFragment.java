/*
 * Reads a policy list from a JSON file bundled in the app's assets and shows it as a one-column
 * list. The file uses the same status, message and content envelope as the server answers and
 * fills three parallel lists of titles, answers and types. Tapping an entry stores its title and
 * answer in mApp and opens ReadPolicyActivity. A banner ad is added only when a network is
 * available.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsurancePolicyFragment extends Fragment {

    /**
     * Parallel lists aligned by index; loadPolicies recreates them on each call.
     */
    ArrayList<String> titles, answers, types;
    private View rootView;
    private RecyclerView recyclerView;
    private TextView balanceText;
    private AppUtils.SessionExpiredDialog sessionDialog;
    BaseApiService apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_insurance_policy, container, false);

        apiService = ApiServiceProvider.getApiService();

        /* Views */
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvInsurancePolicy);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a grid layout manager
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A grid with one column, so the entries form a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // Runs synchronously, on the main thread, inside onCreateView.
        loadPolicies();

        /** ************************* Google Ads ********************************* */
        // Initialise the Google Mobile Ads SDK
        if (AppUtils.isNetworkConnected(getActivity())) {
            MobileAds.initialize(getActivity(), AppConstants.AdUnitIds.appId);

            RelativeLayout fl = (RelativeLayout) rootView.findViewById(R.id.adView_View);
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
        }
        /** ************************* END ********************************* */
        return rootView;
    }

    // Read Mortgage JSON from Assets Folder
    public void loadPolicies() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("json/moftgage.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Logger.logDebug("msg", "loadJSONFromAsset() - json :- " + json);

            titles = new ArrayList<>();
            answers = new ArrayList<>();
            types = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("status").equals("success")) {
                    AppConstants.FaqData.message = jsonObject.getString("message");
                    Logger.logDebug("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.FaqData.message);
                    JSONArray contentJSONArray = jsonObject.getJSONArray("content");
                    // An empty content array leaves the list without an adapter.
                    if (contentJSONArray.length() != 0) {

                        for (int i = 0; i < contentJSONArray.length(); i++) {

                            JSONObject contentJSONObject = contentJSONArray.getJSONObject(i);

                            titles.add(contentJSONObject.getString("title"));
                            answers.add(contentJSONObject.getString("answer"));
                            types.add(contentJSONObject.getString("type"));

                            // Specify an adapter
                            recyclerView.setAdapter(new InsurancePolicyAdapter(getActivity(), titles, answers, types,
                                    new OnViewClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {

                                            // The chosen title and answer are stored in mApp
                                            // before the next activity starts.
                                            mApp.setReadQue(titles.get(position));
                                            mApp.setReadAns(answers.get(position));

                                            // CLEAR_TOP with NEW_TASK clears any activities above
                                            // an existing ReadPolicyActivity instead of stacking a
                                            // second one.
                                            startActivity(new Intent(getActivity(), ReadPolicyActivity.class)
                                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                            // Applies the slide animations to this transition.
                                            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                        }
                                    }));

                            Logger.logDebug("msg", "MyFAQ title :- " + contentJSONObject.getString("title"));
                        }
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
                // A missing key stops parsing, and entries bound before it stay visible.
                ex.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only calls super.onDetach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
