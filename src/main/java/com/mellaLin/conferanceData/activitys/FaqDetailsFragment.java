/*
 * Shows the signed-in user's FAQ entries in a single-column list, with the stored balance above
 * it. When a network is present, onCreateView first enqueues the FAQ request, then builds three
 * parallel lists, sets up the RecyclerView and creates an adapter over those lists. The response
 * callback later appends one title, answer and type per content entry and attaches the adapter to
 * the list. The reply's message is also kept in the shared AppConstants.FaqData so other code can
 * read it.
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
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.adapters.FaqAdapter;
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

public class FaqDetailsFragment extends Fragment {

    private TextView balanceText;
    private View rootView;
    /**
     * Parallel lists filled only by the response callback: a reply with two content entries adds
     * two items to each list, and index 0 of titles, answers and types together make the first
     * row.
     */
    ArrayList<String> titles;
    ArrayList<String> answers;
    ArrayList<String> types;

    private RecyclerView faqRecyclerView;
    private FaqAdapter adapter;


    BaseApiService apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_my_faq_details, container, false);

        apiService = ApiServiceProvider.getApiService();

        // The request starts only when a network is present; offline nothing is requested and the
        // no-internet dialog further down is shown instead.
        if(AppUtils.isNetworkConnected(getActivity())) {

            // api call goes here
            loadFaqDetails();

        }

        titles = new ArrayList<>();
        answers = new ArrayList<>();
        types = new ArrayList<>();


        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());
        faqRecyclerView = (RecyclerView) rootView.findViewById(R.id.rcvMyFAQ);
        faqRecyclerView.setHasFixedSize(true);
        faqRecyclerView.setItemAnimator(new DefaultItemAnimator());
        faqRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        // A grid with a span count of 1 lays the rows out as a single vertical column.
        faqRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));


        // The adapter is built under the same connectivity check that started the request, so the
        // callback has an adapter to attach; offline the field stays null and no request was sent.
        if(AppUtils.isNetworkConnected(getActivity())){
            adapter = new FaqAdapter(getActivity(), titles,answers,types);
        }else{
            AppUtils.showNoInternetDialog(getActivity());
        }

        return rootView;
    }

    /**
     * Shows a progress indicator, then enqueues the FAQ request for the current user id; both
     * callback paths hide the indicator again. An exception from showing the indicator is printed
     * and ignored so the request still goes out.
     */
    private void loadFaqDetails() {
        try {
            AppUtils.showProgress(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }

        apiService.getFAQDetails(mApp.getUserIdValue()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,  Response<ResponseBody> response) {

                try {
                    AppUtils.hideProgress();
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Only a successful HTTP reply is parsed; any other code is just logged and the
                // list stays empty.
                if (response.isSuccessful()){
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.getString("status");
                        // The body's status field picks the branch: "success" fills the lists,
                        // "session_expired" reads the message and shows nothing, and any other
                        // value shows the message in an alert.
                        if (status.equals("success"))
                        {
                            AppConstants.FaqData.message = jsonObject.getString("message");
                            Logger.logDebug("msg","getMyFAQDetailsResp() - message :- "+ AppConstants.FaqData.message);

                            //extract my faq content
                                JSONArray list = jsonObject.getJSONArray("content");
                                int listSize = list.length();
                                // With an empty content array the loop is skipped and no adapter
                                // is set on the list, so it shows no rows.
                                if (listSize != 0)
                                {
                                    for (int i = 0; i < list.length(); i++)
                                    {
                                        JSONObject c = list.getJSONObject(i);
                                        titles.add(c.getString("title"));
                                        answers.add(c.getString("answer"));
                                        types.add(c.getString("type"));
                                        // The adapter is attached once at least one entry has been
                                        // added; each later pass sets the same adapter again.
                                        faqRecyclerView.setAdapter(adapter);

                                        Logger.logDebug("msg","MyFAQ title :- "+c.getString("title"));
                                    }
                                }
                        } else if(status.equals("session_expired")) {
                            // the message is read but not used
                            jsonObject.getString("message");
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
                    Logger.logDebug("msg","MyFAQ Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the progress indicator and tells the user.
                AppUtils.hideProgress();
                Logger.logError("msg","onFailure: ERROR > " + t.toString());
                // getActivity returns null once the fragment is detached, so the dialog is skipped
                // in that case.
                if (getActivity() != null) AppUtils.showNoInternetDialog(getActivity());
            }
        });
    }
}
