/*
 * Fetches the current user's task list from the server, shows six task names with a completion
 * status each, and sends a tap on a pending task on to MainActivity. onCreateView makes the
 * request only when the network is up, replacing the shared lists mApp.items and mApp.extras with
 * new empty ones first, and then binds the views. loadTaskList's callback fills those lists,
 * writes names and statuses, and attaches the tap listeners. The listeners read the shared lists
 * at tap time. When offline, no request is made and no listeners are attached, so taps on the
 * tasks do nothing.
 */
package com.mellaLin.conferanceData.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.MainActivity;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class TaskListFragment extends Fragment {



    /**
     * Inflated layout, kept so view lookups and the return value use the same tree.
     */
    private View rootView;
    /**
     * Assigned only in the online branch of onCreateView, which is also the only place
     * loadTaskList is called, so it is set whenever the request is built.
     */
    BaseApiService apiService;
    /**
     * Name views for tasks one to six, filled from mApp.items indexes 0 to 5 in order.
     */
    private TextView challengeText1, challengeText2, challengeText3, challengeText4, challengeText5, challengeText6;
    /**
     * Status views whose text is both shown and tested: the listeners treat the layout's "wait..."
     * text as "not loaded yet", and the response replaces it with "Success" or "Pending".
     */
    private TextView taskStatus1, taskStatus2, taskStatus3, taskStatus4, taskStatus5, taskStatus6;

    /**
     * Tap targets for the six tasks; listeners are attached only after a successful response.
     */
    private LinearLayout taskLayout1, taskLayout2, taskLayout3, taskLayout4, taskLayout5, taskLayout6;


    /**
     * Views are looked up after loadTaskList has been called. Retrofit on Android delivers
     * callbacks on the main thread, which is busy running this method, so the callback cannot
     * touch these fields before they are assigned.
     */
    @Override
    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task_list, container, false);



        // Offline, the lists are not reset and no request is sent; the statuses keep their layout
        // text.
        if (AppUtils.isNetworkConnected(getActivity())) {
            apiService = ApiServiceProvider.getApiService();
            // New list instances on every online visit. The callback compares mApp.items against
            // the instance it captured, so a reply that belongs to an earlier visit is dropped
            // instead of adding to the new lists.
            mApp.items = new ArrayList<>();
            mApp.extras = new ArrayList<>();



            // Load the task list
            loadTaskList();

        }


        taskStatus1 = (TextView) rootView.findViewById(R.id.taskstatus_task1);
        taskStatus2 = (TextView) rootView.findViewById(R.id.taskstatus_task2);
        taskStatus3 = (TextView) rootView.findViewById(R.id.taskstatus_task3);
        taskStatus4 = (TextView) rootView.findViewById(R.id.taskstatus_task4);
        taskStatus5 = (TextView) rootView.findViewById(R.id.taskstatus_task5);
        taskStatus6 = (TextView) rootView.findViewById(R.id.taskstatus_task6);


        taskLayout1 = (LinearLayout) rootView.findViewById(R.id.ivTask1);
        taskLayout2 = (LinearLayout) rootView.findViewById(R.id.ivTask2);
        taskLayout3 = (LinearLayout) rootView.findViewById(R.id.ivTask3);
        taskLayout4 = (LinearLayout) rootView.findViewById(R.id.ivTask4);
        taskLayout5 = (LinearLayout) rootView.findViewById(R.id.ivTask5);
        taskLayout6 = (LinearLayout) rootView.findViewById(R.id.ivTask6);


        challengeText1 = (TextView) rootView.findViewById(R.id.tcChallange1);
        challengeText2 = (TextView) rootView.findViewById(R.id.tcChallange2);
        challengeText3 = (TextView) rootView.findViewById(R.id.tcChallange3);
        challengeText4 = (TextView) rootView.findViewById(R.id.tcChallange4);
        challengeText5 = (TextView) rootView.findViewById(R.id.tcChallange5);
        challengeText6 = (TextView) rootView.findViewById(R.id.tcChallange6);


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Stores position 2 in mApp and starts MainActivity with CLEAR_TOP, so an existing
     * MainActivity instance in the task is brought forward with the activities above it finished.
     * Any exception, such as one caused by the fragment being detached, is printed and swallowed.
     */
    public void openMainActivity() {
        try {
            mApp.setCurrentPosition(2);
            Intent mainActIntent = new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActIntent);
            // Called right after startActivity so the slide animations apply to this transition.
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Make a network call for get task list
     */
    @SuppressLint("ResourceType")
    private void loadTaskList() {

        // initiate the request to get task list
        final ArrayList<String> requestItems = mApp.items;
        // The request carries only the stored user id; the response decides which tasks exist and
        // whether each one is complete.
        Call<ResponseBody> taskListRequest = apiService.getTaskData(mApp.getUserIdValue());
        // Asynchronous: loadTaskList returns at once, and everything below runs later in one of
        // the two callbacks.
        taskListRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A later visit has reset the shared lists for its own request: this answer is old.
                if (requestItems != mApp.items) return;


                // A non-2xx response is only logged; the statuses stay at "wait..." and no
                // listeners are attached.
                if (response.isSuccessful()) {
                    // request successful
                    final JSONObject resObj;
                    try {
                        // The whole body is read as one JSON object. A body that is not an object,
                        // or a read failure, lands in the catch blocks at the end, and nothing is
                        // shown.
                        resObj = new JSONObject(response.body().string());

                        // On success the top-level "message" is stored in the static
                        // AppConstants.FaqData.message before the content is parsed, so it stays
                        // set even if reading "content" then fails.
                        if (resObj.getString("status").equals("success")) {
                            // get response message from response
                            AppConstants.FaqData.message = resObj.getString("message");
                            Logger.logDebug("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.FaqData.message);


                            // A missing "content" key throws JSONException, which skips both the
                            // display and the listener setup.
                            JSONArray jsonArray = resObj.getJSONArray("content");
                            // Fewer than six entries leave names and statuses as the layout set
                            // them ("wait..."), but the listeners below are still attached.
                            if(jsonArray.length() >= 6) {

                                // Appends to the lists that onCreateView just emptied, so entry i
                                // of "content" lands at index i. For example, seven entries give
                                // both lists size 7, and only the first six are displayed.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject taskJson = jsonArray.getJSONObject(i);
                                    Logger.logDebug("msg", "TaskList name :- " + taskJson.getString("name"));
                                    mApp.items.add(taskJson.getString("name"));
                                    // The completion flag is kept as a string: exactly "1" counts
                                    // as complete, and any other value, such as "0" or "true",
                                    // shows as pending.
                                    mApp.extras.add(taskJson.getString("isComplete"));
                                }

                                // Indexes 0 to 5 are read, which the check above allows. Entries
                                // beyond the sixth are stored but not shown. extras always has the
                                // same length as items, because both are filled in the same loop.
                                challengeText1.setText(mApp.items.get(0));
                                challengeText2.setText(mApp.items.get(1));
                                challengeText3.setText(mApp.items.get(2));
                                challengeText4.setText(mApp.items.get(3));
                                challengeText5.setText(mApp.items.get(4));
                                challengeText6.setText(mApp.items.get(5));

                                // Complete tasks read "Success" in green; every other value reads
                                // "Pending" in white. Tasks two to six below repeat this rule at
                                // their own index.
                                if (mApp.extras.get(0).equals("1")) {
                                    taskStatus1.setText("Success");
                                    taskStatus1.setTextColor(Color.parseColor("#27681e"));
                                } else {
                                    taskStatus1.setText("Pending");
                                    taskStatus1.setTextColor(Color.parseColor("#ffffff"));
                                }

                                if (mApp.extras.get(1).equals("1")) {
                                    taskStatus2.setText("Success");
                                    taskStatus2.setTextColor(Color.parseColor("#27681e"));
                                } else {
                                    taskStatus2.setText("Pending");
                                    taskStatus2.setTextColor(Color.parseColor("#ffffff"));
                                }

                                if (mApp.extras.get(2).equals("1")) {
                                    taskStatus3.setText("Success");
                                    taskStatus3.setTextColor(Color.parseColor("#27681e"));
                                } else {
                                    taskStatus3.setText("Pending");
                                    taskStatus3.setTextColor(Color.parseColor("#ffffff"));
                                }

                                if (mApp.extras.get(3).equals("1")) {
                                    taskStatus4.setText("Success");
                                    taskStatus4.setTextColor(Color.parseColor("#27681e"));
                                } else {
                                    taskStatus4.setText("Pending");
                                    taskStatus4.setTextColor(Color.parseColor("#ffffff"));
                                }

                                if (mApp.extras.get(4).equals("1")) {
                                    taskStatus5.setText("Success");
                                    taskStatus5.setTextColor(Color.parseColor("#27681e"));
                                } else {
                                    taskStatus5.setText("Pending");
                                    taskStatus5.setTextColor(Color.parseColor("#ffffff"));
                                }

                                if (mApp.extras.get(5).equals("1")) {
                                    taskStatus6.setText("Success");
                                    taskStatus6.setTextColor(Color.parseColor("#27681e"));
                                } else {
                                    taskStatus6.setText("Pending");
                                    taskStatus6.setTextColor(Color.parseColor("#ffffff"));
                                }

                            }



                            // Listeners are attached even when fewer than six entries arrived. In
                            // that case the lists stay empty, but each status still reads
                            // "wait...", so a tap stops at the first branch and never indexes the
                            // lists.
                            try {


                                // Each tap goes through three branches: if data is not loaded it
                                // shows a wait toast; if the task is complete it shows a done
                                // message; otherwise it stores the task's name, its position as a
                                // string and an action word in mApp, then opens MainActivity. Task
                                // one uses position "1" and "install".
                                taskLayout1.setOnClickListener(v -> {
                                    if (taskStatus1.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...");
                                    } else if (mApp.extras.get(0).equals("1")) {
                                        AppUtils.showToast(getActivity(), mApp.items.get(0) + " has been complited!!! Try upto next day.");
                                    } else {
                                        Logger.logDebug("msg", "TaskList name :- " + mApp.items.get(0));
                                        mApp.setTaskName(mApp.items.get(0));
                                        mApp.setTaskBg("1");
                                        mApp.setCallVideoTask("install");
                                        openMainActivity();
                                    }
                                });

                                // Same pattern as task one, at index 1 with position "2". The
                                // action word alternates between tasks: odd positions use
                                // "install" and even ones use "click".
                                taskLayout2.setOnClickListener(v -> {
                                    if (taskStatus2.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...");
                                    } else if (mApp.extras.get(1).equals("1")) {
                                        AppUtils.showToast(getActivity(), mApp.items.get(1) + " has been complited!!! Try upto next day.");
                                    } else {
                                        mApp.setTaskName(mApp.items.get(1));
                                        mApp.setTaskBg("2");
                                        mApp.setCallVideoTask("click");
                                        openMainActivity();
                                    }
                                });

                                // Index 2, position "3", action "install".
                                taskLayout3.setOnClickListener(v -> {
                                    if (taskStatus3.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...");
                                    } else if (mApp.extras.get(2).equals("1")) {
                                        AppUtils.showToast(getActivity(), mApp.items.get(2) + " has been complited!!! Try upto next day.");
                                    } else {
                                        mApp.setTaskName(mApp.items.get(2));
                                        mApp.setTaskBg("3");
                                        mApp.setCallVideoTask("install");
                                        openMainActivity();
                                    }
                                });

                                // Index 3, position "4", action "click".
                                taskLayout4.setOnClickListener(v -> {
                                    if (taskStatus4.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...");
                                    } else if (mApp.extras.get(3).equals("1")) {
                                        AppUtils.showToast(getActivity(), mApp.items.get(3) + " has been complited!!! Try upto next day.");
                                    } else {
                                        mApp.setTaskName(mApp.items.get(3));
                                        mApp.setTaskBg("4");
                                        mApp.setCallVideoTask("click");
                                        openMainActivity();
                                    }
                                });

                                // Index 4, position "5", action "install".
                                taskLayout5.setOnClickListener(v -> {
                                    if (taskStatus5.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...");
                                    } else if (mApp.extras.get(4).equals("1")) {
                                        AppUtils.showToast(getActivity(), mApp.items.get(4) + " has been complited!!! Try upto next day.");
                                    } else {
                                        mApp.setTaskName(mApp.items.get(4));
                                        mApp.setTaskBg("5");
                                        mApp.setCallVideoTask("install");
                                        openMainActivity();
                                    }
                                });

                                // Index 5, position "6", action "click".
                                taskLayout6.setOnClickListener(v -> {
                                    if (taskStatus6.getText().toString().equals("wait...")) {
                                        AppUtils.showToast(getActivity(), "Wait until load data...");
                                    } else if (mApp.extras.get(5).equals("1")) {
                                        AppUtils.showToast(getActivity(), mApp.items.get(5) + " has been complited!!! Try upto next day.");
                                    } else {
                                        mApp.setTaskName(mApp.items.get(5));
                                        mApp.setTaskBg("6");
                                        mApp.setCallVideoTask("click");
                                        openMainActivity();
                                    }
                                });
                            } catch (Exception e) {
                                // Attaching listeners only sets fields, so this catch is a guard;
                                // a failure here leaves later tasks without listeners.
                                e.printStackTrace();
                            }


                        } else if (resObj.getString("status").equals("session_expired")) {
                            // get response message from response
                            resObj.getString("message");
                        } else {
                            // get error message from response on request fail
                            String message = resObj.getString("message");
                            // show error message
                            AppUtils.showAlertDialog(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        // JSON errors are only printed. Whatever ran before the throw stays in
                        // effect, for example the stored message or items already added to the
                        // lists.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {
                    // The log tag names a different request, but this branch is the task-list
                    // call's non-2xx case.
                    Logger.logDebug("msg", "getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged: no dialog is shown, and the statuses stay at
                // "wait..." until the fragment's view is created again.
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

}
