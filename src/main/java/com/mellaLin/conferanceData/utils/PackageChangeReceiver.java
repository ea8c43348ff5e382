/*
 * Reacts to package broadcasts only while this app's task is on top. It records install flags in
 * mApp's preferences and notes whether Wi-Fi is enabled. When the device is online and the stored
 * flags allow it, it reports the package to the server through sendPackageInfo. The enqueued
 * request's callback uses the context field, which onReceive stores at its end, to show toasts or
 * a session-expired dialog, and it writes a returned balance to AppConstants and mApp.
 */
package com.mellaLin.conferanceData.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageChangeReceiver extends BroadcastReceiver {

    private AppUtils.SessionExpiredDialog sessionDialog;
    String wifiStatus;
    Context context = null;
    BaseApiService apiService;
    public static String statusText = "";
    String successText;
    private String packageName;
    String pendingMessage = null;


    public PackageChangeReceiver() {
        try { apiService = ApiServiceProvider.getApiService();

            Logger.logDebug("msg", "InstallReceiver constructor called.");
        } catch (Exception e) { e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context c, Intent i) {

        // A broadcast without a data Uri throws here; the outer catch prints it, and context is
        // left unset.
        try { if (isAppInForeground(c) && i.getData().getSchemeSpecificPart() != null)
        {
                packageName = i.getData().getSchemeSpecificPart();

                if(packageName == null)
                {
                    mApp.setPkgInstall("1");
                }
                else
                {
                    mApp.setPkgInstall("2");
                }
                successText = "1  ";
                // Wi-Fi enabled is recorded as "0" and disabled as "1"; this checks only whether
                // the radio is on, not whether it is connected.
                WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    wifiStatus = "0";
                } else {
                    wifiStatus = "1";
                }
                try {
                    // Reports only when the device is online, PkgInstall is not "1" and
                    // PkgInstall100 is exactly ""; since PkgInstall100 defaults to "1", it must
                    // have been set to "" beforehand.
                    if (AppUtils.isNetworkConnected(c) && !mApp.getPkgInstall().equals("1") && mApp.getPkgInstall100().equals("")) {
                        sendPackageInfo();
                        AppUtils.showToast(c, "Done 👍");
                    }
                    // Set to "2" after the check whether or not a report was sent; an exception
                    // above skips this write.
                    mApp.setPkgInstall("2");
                } catch (Exception e) {

                    Logger.logDebug("msg", "Problem Occured - pkg!!");

                }

        }
            // Stored for the asynchronous response callback in sendPackageInfo, which uses it for
            // toasts and the session dialog.
            context = c;
        } catch (Exception e) { e.printStackTrace();
        }
    }

    /**
     * Returns false only when the top running task belongs to another package or the lookup
     * throws; an empty task list counts as foreground.
     */
    public boolean isAppInForeground(Context context) {
        boolean foreground = true;
        try { ActivityManager am = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (!componentInfo.getPackageName().equals(context.getPackageName())) {
                    return false;
                }
            }} catch (Exception e) { e.printStackTrace();
            foreground = false;
        }
        return foreground;
    }

    /**
     * Sends the user id, success text, Wi-Fi flag, package name and stored task name through
     * addTIns, and handles the JSON reply asynchronously; setup errors, including a null
     * apiService, are printed and swallowed.
     */
    private void sendPackageInfo() {
        try { Logger.logDebug("msg", "Package Change Receiver");
            Logger.logDebug("msg", "AsyncCall_Task_P() - wallet_uid 0: " + mApp.getUserIdValue());
            Logger.logDebug("msg", "AsyncCall_Task_P() - sucess_view 0: " + successText);
            Logger.logDebug("msg", "AsyncCall_Task_P() - wifi_status 0: " + wifiStatus);
            Logger.logDebug("msg", "AsyncCall_Task_P() - packageName 0: " + packageName);

            apiService.addTIns(mApp.getUserIdValue(),
                    successText, wifiStatus, packageName, mApp.getTaskName()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) { if (response.isSuccessful()) {
                        try {
                            // An OkHttp response body can be read only once, so it is parsed into
                            // a single JSONObject and every later field comes from it.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // The status value decides the outcome: success stores the message and
                            // balance, session_expired opens a non-cancelable dialog, and anything
                            // else toasts the server message. A missing key throws JSONException,
                            // which is only printed.
                            if (jsonObject.getString("status").equals("success")) {
                                AppConstants.ImpressionStats.message = jsonObject.getString("message");
                                AppUtils.showToast(context, AppConstants.ImpressionStats.message);
                                AppConstants.WalletInfo.balance = jsonObject.getString("balance");
                                Logger.logDebug("msg", "addTCli() - New balance :- " + AppConstants.WalletInfo.balance);
                                // The balance is kept both in the AppConstants field and in
                                // preferences, so it survives a restart.
                                mApp.setBalance(AppConstants.WalletInfo.balance);

                            } else if (jsonObject.getString("status").equals("session_expired")) {
                                String message = jsonObject.getString("message");
                                sessionDialog = new AppUtils.SessionExpiredDialog(context, message);
                                sessionDialog.setCancelable(false);
                                sessionDialog.show();
                            } else {
                                String messagetext = jsonObject.getString("message");
                                AppUtils.showToast(context, messagetext);
                            }
                        } catch (JSONException e) { e.printStackTrace();
                        } catch (IOException e) { e.printStackTrace();
                        }
                    } else {
                        Logger.logDebug("msg", "addTCli Resp FAIL ");
                    } }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.logError("msg", "onFailure: ERROR > " + t.toString()); } });
        } catch (Exception e) { e.printStackTrace();
        }
    }
}
