/*
 * Hosts the signed-in main screen: a side menu whose entries either swap the fragment shown in the
 * container or open outside apps, plus the balance line, the logout action and the share action.
 * onCreate reads the menu position stored in mApp and rebuilds the matching fragment and toolbar
 * title. onClick changes that stored position for each in-app entry, so the same screen comes back
 * the next time the activity is created. Fragment swaps go through replaceFragment, and
 * clearFragments empties the stack first for most entries. shareApp asks the server for a share
 * text through the Retrofit service and hands it to the system share chooser.
 */
package com.mellaLin.conferanceData.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.MobileAds;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.api.ApiServiceProvider;
import com.mellaLin.conferanceData.api.BaseApiService;
import com.mellaLin.conferanceData.fragments.JoinLinkFragment;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.AppUtils;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    String text = "";
    ArrayList<String> items;
    /**
     * Static, so other classes can update the balance shown here without holding this activity; it
     * is assigned in onCreate and is null before that runs.
     */
    public static TextView balanceText;
    private Dialog dialog;
    BaseApiService apiService;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Logger.logDebug("ads", "MainAct Banner:- " + AppConstants.AdUnitIds.bannerAdUnitId);
        Logger.logDebug("ads", "MainAct interstitial:- " + AppConstants.AdUnitIds.interstitialAdUnitId);
        Logger.logDebug("ads", "MainAct rewarded_video:- " + AppConstants.AdUnitIds.rewardedVideo);

        Logger.logDebug("uid", "MainAct User:- " + mApp.getUserIdValue());
        Logger.logDebug("uid", "MainAct user_token:- [hidden]");

        // Records which screen is in front in the app-wide mApp state.
        mApp.setScreenCode("111");

        // Kept in a field because shareApp uses it later, from a click handler.
        apiService = ApiServiceProvider.getApiService();
        toolbarTitle = (TextView) findViewById(R.id.tvTitleToolbar);
        mApp.setCurrentPosition(mApp.getCurrentPosition());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Restore the screen for the last selected menu entry
        if (mApp.getCurrentPosition() == 0) {
            // The stack is cleared before each restore so the restored screen is the only entry;
            // for example, a stored position of 3 gives an empty stack, then WalletFragment titled
            // "Wallet". The numbers 0 to 6 match the positions that onClick stores.
            clearFragments();
            toolbarTitle.setText("Join Telegram & Earn");
            replaceFragment(new JoinLinkFragment());
        }
        if (mApp.getCurrentPosition() == 1) {
            clearFragments();
            toolbarTitle.setText("Notification");
            replaceFragment(new FaqDetailsFragment());
        }
        if (mApp.getCurrentPosition() == 2) {
            clearFragments();
            toolbarTitle.setText(mApp.getTaskName());
            replaceFragment(new MyTaskFragment());
        }
        if (mApp.getCurrentPosition() == 3) {
            clearFragments();
            toolbarTitle.setText("Wallet");
            replaceFragment(new WalletFragment());
        }if (mApp.getCurrentPosition() == 4) {
            clearFragments();
            toolbarTitle.setText("Balance Request");
            replaceFragment(new CashBackCoinFragment());
        }
        if (mApp.getCurrentPosition() == 5) {
            clearFragments();
            toolbarTitle.setText("Balance History");
            replaceFragment(new BalanceHistoryFragment());
        }
        if (mApp.getCurrentPosition() == 6) {
            clearFragments();
            toolbarTitle.setText("MyChain");
            replaceFragment(new MyTeamFragment());
        }

        // The ads SDK is initialised here with the app id before any ad in this screen's fragments
        // is loaded.
        MobileAds.initialize(getApplicationContext(), AppConstants.AdUnitIds.appId);

        items = new ArrayList<String>();

        balanceText = (TextView) findViewById(R.id.tvBalance1);
        // Shows the cached balance from mApp with a rupee prefix; no network call is made to
        // refresh it here.
        balanceText.setText("₹  " + mApp.getBalance());

        Date date1 = Calendar.getInstance().getTime();
        Logger.logDebug("msg", "date1 = " + date1);

        String dateFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.format(date1);
        Logger.logDebug("msg", "dateFormat :- " + sdf);

        // The dialog only informs the user; setup goes on and the menu is still wired when there
        // is no connection.
        if (!AppUtils.isNetworkConnected(this)) {
            AppUtils.showNoInternetDialog(this);
        }

        findViewById(R.id.tvLogout).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // Clear the stored session before returning to login
                mApp.setLoggedIn(false);
                mApp.setUsername("");
                mApp.setMobileNo("");
                mApp.setEmail("");
                mApp.setUserId("");
                mApp.setUserToken("");

                // NEW_TASK together with CLEAR_TASK drops this activity and anything under it, so
                // Back from login cannot return to a screen whose session values were just
                // cleared.
                startActivity(new Intent(MainActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();

            }
        });

        // Each side-menu view carries its own id as an Integer tag, read back in onClick
        for (int menuId : new int[]{R.id.menu1_joinus, R.id.menu1_details, R.id.menu_task, R.id.menu_wallet,
                R.id.menu_request, R.id.menu_history, R.id.menu1_team, R.id.menu1_share, R.id.menu1_rating,
                R.id.menu1_facebook, R.id.menu1_youtube}) {
            View menuView = findViewById(menuId);
            // The tag is stored as a boxed Integer, and onClick casts it back to int to pick the
            // case, so every view in this array must get a tag here.
            menuView.setTag(menuId);
            menuView.setOnClickListener(this);
        }

        dialog = new Dialog(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed with a log entry only, so no navigation happens and the
        // superclass never sees it.
        switch (item.getItemId()) {
            case android.R.id.home:
                Logger.logDebug("msg", "Home Key");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Menu views carry their menu id as tag
        int id = (int) v.getTag();
        if (mApp.getCurrentPosition() == id) {
            return;
        }
        switch (id) {

            case R.id.menu1_joinus:
                // Position 0 is the value that onCreate maps back to JoinLinkFragment; unlike most
                // other screen entries, this branch does not call clearFragments first.
                mApp.setCurrentPosition(0);
                toolbarTitle.setText("Join Us Now");
                replaceFragment(new JoinLinkFragment());
                break;

            case R.id.menu_task:
                mApp.setCurrentPosition(2);
                toolbarTitle.setText("Task");
                replaceFragment(new MyTaskFragment());
                break;

            case R.id.menu1_details:
                mApp.setCurrentPosition(1);
                clearFragments();
                toolbarTitle.setText("Details");
                replaceFragment(new FaqDetailsFragment());
                break;

            case R.id.menu_wallet:
                mApp.setCurrentPosition(3);
                clearFragments();
                toolbarTitle.setText("My Pocket");
                replaceFragment(new WalletFragment());
                break;

            case R.id.menu_request:
                mApp.setCurrentPosition(4);
                clearFragments();
                toolbarTitle.setText("Balance Request");
                replaceFragment(new CashBackCoinFragment());
                break;

                case R.id.menu_history:
                mApp.setCurrentPosition(5);
                clearFragments();
                toolbarTitle.setText("Balance History");
                replaceFragment(new BalanceHistoryFragment());
                break;

            case R.id.menu1_share:
                // Sharing needs a server round trip, so it is only started when a connection
                // exists; otherwise the same no-internet dialog as in onCreate is shown.
                if (AppUtils.isNetworkConnected(this)) {
                    shareApp();
                } else {
                    AppUtils.showNoInternetDialog(this);
                }
                break;

            case R.id.menu1_rating:
                // Tries the store app through the market: scheme first. If no app can handle it,
                // startActivity throws ActivityNotFoundException and the catch opens the web store
                // page for the same package name.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                break;

            case R.id.menu1_team:
                mApp.setCurrentPosition(6);
                clearFragments();
                toolbarTitle.setText("MyChain");
                replaceFragment(new MyTeamFragment());
                break;

            case R.id.menu1_facebook:
                // Nothing happens when the URL constant is null. If the flagged intent finds no
                // handler, a plain VIEW intent for the same URL is tried without the extra flags.
                if (AppConstants.facebookUrl != null) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl));
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl)));
                    }
                }
                break;

            case R.id.menu1_youtube:
                if (AppConstants.youtubeUrl != null) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl));
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.youtubeUrl)));
                    }
                }
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Every swap is added to the back stack, and clearFragments pops those entries by count.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.myContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not pop the fragment stack. Instead it
        // restarts HomeActivity in a new, cleared task with a slide animation, and any exception
        // there is only printed.
        try {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFragments() {
        // The count is read once before popping. Because popBackStackImmediate runs at once, each
        // pass removes exactly one entry; a count of 2 gives two pops and an empty stack.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
        // Fragments that were added without a back-stack entry survive the pops, so each remaining
        // non-null fragment is removed in its own transaction.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment mFragment = getSupportFragmentManager().getFragments().get(i);
                if (mFragment != null)
                    getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the ad unit ids again on each resume, the same values logged in onCreate.
        Logger.logDebug("ads", "MainAct onResume Banner:- " + AppConstants.AdUnitIds.bannerAdUnitId);
        Logger.logDebug("ads", "MainAct onResume interstitial:- " + AppConstants.AdUnitIds.interstitialAdUnitId);
        Logger.logDebug("ads", "MainAct onResume rewarded_video:- " + AppConstants.AdUnitIds.rewardedVideo);
    }

    private void shareApp() {

        // The request carries only the stored user id. enqueue runs it off the main thread and
        // delivers onResponse or onFailure later, after the click handler has already returned.
        Call<ResponseBody> call = apiService.shareRequest(mApp.getUserIdValue());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read as one string and parsed as JSON with a "status" field
                        // and a "message" field. A missing field throws JSONException, and a
                        // failed body read throws IOException; both are only printed.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {

                            // On "success" the server's message becomes the shared text in a
                            // plain-text ACTION_SEND intent shown through a chooser; an exception
                            // from starting it is caught and dropped.
                            final String share_message = jsonObject.getString("message");

                            Logger.logDebug("msg", "shareResp() - share_message :- " + share_message);
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Wallet");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, share_message);
                                startActivity(Intent.createChooser(sendIntent, "choose one"));
                            } catch (Exception e) {
                            }

                        } else if (jsonObject.getString("status").equals("session_expired")) {
                            // For "session_expired" the message is read but nothing is shown and
                            // no logout takes place.
                            jsonObject.getString("message");

                        } else {
                            // Any other status shows the server's message to the user as a toast.
                            String message = jsonObject.getString("message");
                            AppUtils.showToast(MainActivity.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP response is only logged; the user sees nothing.
                    Logger.logDebug("msg", "shareRequest Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors such as a timeout or no route are logged at error level with no
                // message to the user.
                Logger.logError("msg", "onFailure: ERROR > " + t.toString());
            }
        });

    }
}
