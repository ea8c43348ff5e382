/*
 * Shows the user's team as a two-column grid of members, with the stored balance and a server
 * message above it. When a network is present, onCreateView adds a banner ad, enqueues the team
 * request and builds an adapter over seven parallel lists. The callback fills those lists from the
 * reply's content array and attaches the adapter, sets the message text, and stores the message in
 * the shared AppConstants.LogMessages. A "session_expired" status opens a dialog that cannot be
 * cancelled; any other non-success status shows an alert.
 */
package com.mellaLin.conferanceData.activitys;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.adapters.TeamAdapter;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamFragment extends Fragment {

    private TextView balanceText;
    private TextView messageText;

    private View rootView;

    /**
     * Parallel lists, one per member field: entry i of each list belongs to the i-th object of the
     * reply's content array, so all seven always grow together, one item per member.
     */
    ArrayList<String> ids;
    ArrayList<String> mobileNumbers;
    ArrayList<String> usernames;
    ArrayList<String> blockStatuses;
    ArrayList<String> userCounts;
    ArrayList<String> totalUserCounts;
    ArrayList<String> allTotalUsers;

    private RecyclerView teamRecyclerView;
    private TeamAdapter adapter;
    /**
     * Kept as a field so the session-expired dialog built in the callback stays referenced by this
     * fragment after it is shown.
     */
    private AppUtils.SessionExpiredDialog messageDialog;

    BaseApiService apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_my_team, container, false);

        // The banner ad is requested only when a network is present; offline its holder stays
        // empty.
        if(AppUtils.isNetworkConnected(getActivity())) {
            final RelativeLayout adMobLay = (RelativeLayout) rootView.findViewById(R.id.adView_View);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerAdUnitId);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            adView.loadAd(adRequest.build());
            adMobLay.addView(adView);
        }



        apiService = ApiServiceProvider.getApiService();

        ids = new ArrayList<>();
        mobileNumbers = new ArrayList<>();
        usernames = new ArrayList<>();
        blockStatuses = new ArrayList<>();
        userCounts = new ArrayList<>();
        totalUserCounts = new ArrayList<>();
        allTotalUsers = new ArrayList<>();

        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        messageText = (TextView) rootView.findViewById(R.id.tvMyteaMessage);
        balanceText.setText(mApp.getBalance());
        teamRecyclerView = (RecyclerView) rootView.findViewById(R.id.rcvMyFAQ);
        teamRecyclerView.setHasFixedSize(true);
        teamRecyclerView.setItemAnimator(new DefaultItemAnimator());
        teamRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        // A span count of 2 places the members two to a row.
        teamRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));

        if(AppUtils.isNetworkConnected(getActivity())) {
            // The request is enqueued before the adapter exists; the callback reads the adapter
            // only when it adds entries, after onCreateView has built it.
            loadTeamMembers();
            adapter = new TeamAdapter(getActivity(),ids,mobileNumbers,usernames,blockStatuses,userCounts,totalUserCounts,allTotalUsers);
        }else{
            AppUtils.showNoInternetDialog(getActivity());
        }


        return rootView;
    }

    /**
     * Shows a progress indicator, enqueues the team request for the current user id, and hides the
     * indicator in both callback paths. An exception while showing the indicator is printed and
     * ignored so the request still goes out.
     */
    private void loadTeamMembers() {
        try {
            AppUtils.showProgress(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }

        apiService.getNetworkInfo(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,  Response<ResponseBody> response) {

                try {
                    AppUtils.hideProgress();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // A screen left before the answer came has no activity to show it in.
                if (getActivity() == null) return;

                // Only a successful HTTP reply is parsed; any other code is just logged and the
                // grid stays empty.
                if (response.isSuccessful()){
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.getString("status");
                        // The body's status field picks the branch: "success" fills the message
                        // and the grid, "session_expired" opens the blocking dialog, and any other
                        // value shows the message as an alert.
                        if (status.equals("success"))
                        {
                            AppConstants.LogMessages.message = jsonObject.getString("message");
                            // The server's message is shown on screen even when the content array
                            // is empty.
                            messageText.setText(AppConstants.LogMessages.message);
                            Logger.logDebug("msg","getNetworkInfoResp() - message :- "+ AppConstants.LogMessages.message);

                            JSONArray list = jsonObject.getJSONArray("content");
                            int listSize = list.length();
                            // With an empty content array the loop is skipped and no adapter is
                            // attached, so the grid shows no members.
                            if (listSize != 0)
                            {
                                for (int i = 0; i < list.length(); i++)
                                {
                                    JSONObject c = list.getJSONObject(i);
                                    ids.add(c.getString("id"));
                                    mobileNumbers.add(c.getString("mobile_no"));
                                    usernames.add(c.getString("username"));
                                    blockStatuses.add(c.getString("block_status"));
                                    userCounts.add(c.getString("user_count"));
                                    totalUserCounts.add(c.getString("total_user_count"));
                                    allTotalUsers.add(c.getString("all_total_user"));
                                    // The adapter is attached once the first member is added; each
                                    // later pass sets the same adapter again.
                                    teamRecyclerView.setAdapter(adapter);
                                    Logger.logDebug("msg","MyTeam User Id :- "+c.getString("id"));
                                }
                            }
                        } else if(status.equals("session_expired")) {
                            String message = jsonObject.getString("message");

                            messageDialog = new AppUtils.SessionExpiredDialog(getActivity(), message);
                            // setCancelable(false) means neither the back key nor a touch outside
                            // closes the dialog; the user has to act through the dialog itself.
                            messageDialog.setCancelable(false);
                            messageDialog.show();

                        }
                        else {
                            String message = jsonObject.getString("message");
                            AppUtils.showAlertDialog(getActivity(), message);
                        }

                    } catch (JSONException je){
                        je.printStackTrace();
                    } catch (IOException io){
                        io.printStackTrace();
                    }
                }else{
                    Logger.logDebug("msg","MyTeam Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the progress indicator and tells the user.
                AppUtils.hideProgress();
                Logger.logError("msg","onFailure: ERROR > " + t.toString());
                if (getActivity() != null) AppUtils.showNoInternetDialog(getActivity());
            }
        });
    }
}
