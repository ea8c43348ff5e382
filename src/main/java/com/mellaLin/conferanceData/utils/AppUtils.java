/*
 * Static helpers shared across screens: a network check, styled toasts, OK-only alert dialogs, a
 * version code, a phone check, dp conversion, a Facebook interstitial loader and a progress
 * dialog. showProgress and hideProgress share the static dialog field, so hideProgress closes only
 * the dialog that the latest showProgress call created. loadInterstitialAd also replaces the
 * static interstitialAd on each call, and its load listener reads that field. SessionExpiredDialog
 * clears the stored preferences through mApp and opens LoginActivity.
 */
package com.mellaLin.conferanceData.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils
{
  /**
   * Replaced on every loadInterstitialAd call; the onAdLoaded listener checks this field, not the
   * ad passed to it.
   */
  public static InterstitialAd interstitialAd;
  /**
   * Holds the dialog from the latest showProgress call so hideProgress can reach it without a
   * reference.
   */
  private static Dialog dialog;

  /**
   * Either the mobile or the Wi-Fi network being connected counts as online.
   */
  public static boolean isNetworkConnected(Context context) { ConnectivityManager connectivityManager =
      (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // either network type may be unsupported on the device
    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
  }


  public static void showToast(Context context, String message) {
    // Pads the message with two spaces on each side, then applies the dash_gape background to the
    // toast's own view.
    Toast toast = Toast.makeText(context, "  " + message + "  ", Toast.LENGTH_SHORT);
    View view = toast.getView();
    view.setBackgroundResource(R.drawable.dash_gape);
    toast.show();
  }


  /**
   * Non-cancelable notice whose OK listener does nothing itself; the dialog closes because
   * AlertDialog buttons dismiss it by default.
   */
  public static void showNoInternetDialog(final Activity activity) {
    new AlertDialog.Builder(activity)
        .setIcon(R.drawable.ic_wifi)
        .setTitle("Network Info.")
        .setCancelable(false)
        .setMessage("Please check your internet connection!!!")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() { @Override
          public void onClick(DialogInterface dialog, int which) {
          } })
        .show();
  }


  public static void showAlertDialog(final Activity activity, String message) {
    new AlertDialog.Builder(activity)
        .setIcon(R.drawable.ic_alert)
        .setTitle("Alert Me")
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .show();
  }

  /**
   * Like showAlertDialog, except that OK also finishes the given activity; with cancel disabled,
   * OK is the only way out of the dialog.
   */
  public static void showFinishDialog(final Activity activity, String message) {
    new AlertDialog.Builder(activity)
        .setIcon(R.drawable.ic_alert)
        .setTitle("Alert Me")
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() { @Override
          public void onClick(DialogInterface dialog, int which) {
            activity.finish();
          } })
        .show();
  }


  /**
   * Returns the installed versionCode as text, so 12 becomes "12"; a NameNotFoundException for the
   * app's own package is rethrown as an unchecked RuntimeException.
   */
  public static String getVersionCode(Context context) {
    try
    {
      return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }


  /**
   * Requires exactly ten ASCII digits because matches() checks the whole input, so "9876543210"
   * passes while "+919876543210" and "98765 43210" fail; a null argument throws from
   * Pattern.matcher.
   */
  public static boolean isValidPhone(String mobile)
  {
    String expression = "[0-9]{10}";
    CharSequence inputString = mobile;
    Pattern pattern = Pattern.compile(expression);
    Matcher patternMatcher = pattern.matcher(inputString);
    return patternMatcher.matches();
  }


  public static DisplayMetrics getDisplayMetrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }


  /**
   * Scales by densityDpi over the 160 dpi baseline, so 8 dp at 480 dpi gives 8 * 3 = 24 px; the
   * result is not rounded.
   */
  public static float dpToPx(float dp, Context context) { return dp * ((float) getDisplayMetrics(context).densityDpi / DisplayMetrics.DENSITY_DEFAULT); }


  public static float measureTextWidth(Paint paint, String text) { return paint.measureText(text); }


  /**
   * Creates a fresh interstitial and sends each of its callbacks to Logger. When showWhenLoaded is
   * true, the ad is shown as soon as it loads; otherwise callers show it later through the static
   * field. Any exception during setup is printed and swallowed.
   */
  @SuppressLint("ResourceType")
  public static void loadInterstitialAd(final Activity activity, final boolean showWhenLoaded) {
    try {
      interstitialAd = new InterstitialAd(activity, AppConstants.FacebookAdIds.interstitialId);
      interstitialAd.setAdListener(new InterstitialAdListener() { @Override
        public void onInterstitialDisplayed(Ad ad) { Logger.logError("msg", "Interstitial ad displayed."); }
        @Override
        public void onInterstitialDismissed(Ad ad) {  Logger.logError("msg", "Interstitial ad dismissed."); }
        @Override
        public void onError(Ad ad, AdError error) {
          Logger.logError("msg", "Interstitial ad failed to load: " + error.getErrorMessage());
        }
        @Override
        public void onAdLoaded(Ad ad) {
          Logger.logInfo("msg", "Interstitial ad is loaded and ready to be displayed!");
          if (interstitialAd.isAdLoaded() && showWhenLoaded) {
            interstitialAd.show();
          }
        }
        @Override
        public void onAdClicked(Ad ad) { Logger.logInfo("msg", "Interstitial ad clicked!");
        }
        @Override
        public void onLoggingImpression(Ad ad) { Logger.logInfo("msg", "Interstitial ad impression logged!");
        }
      });
      interstitialAd.loadAd();
    } catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Builds a title-less, transparent, cancelable dialog from R.layout.progress with the keyboard
   * hidden, shows it and returns it; width and height are set to wrap content only after show().
   */
  public static Dialog showProgress(Context context)
  {
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//should be call befor setContent(...);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    dialog.setContentView(R.layout.progress);
    Drawable d = new ColorDrawable(Color.TRANSPARENT);
    dialog.getWindow().setBackgroundDrawable(d);
    dialog.setCancelable(true);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    // Copies the current window attributes so that only width and height change when they are
    // written back.
    lp.copyFrom(dialog.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.show();
    dialog.getWindow().setAttributes(lp);
    return dialog;
  }

  /**
   * Cancels the last progress dialog only if it is still showing; nothing happens when none was
   * shown or it has already closed.
   */
  public static void hideProgress()
  {
    if (dialog != null && dialog.isShowing()) {
      dialog.cancel(); }
  }

  /**
   * Title-less dialog that shows a server message; tapping its close image wipes all stored
   * preferences and starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
   */
  public static class SessionExpiredDialog extends Dialog {
    public Context context;
    public Button okButton;
    private TextView messageView;
    String message;
    private ImageView closeImage;

    public SessionExpiredDialog(Context context, String message) {
      super(context);
      this.context = context;
      this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The content view must be set before the findViewById calls below, or they return null.
      setContentView(R.layout.sesson_expire_dialog);
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      messageView = (TextView) findViewById(R.id.tvCenterText);
      messageView.setText(message);
      closeImage = (ImageView) findViewById(R.id.ivRevordedVideo);
      okButton = (Button) findViewById(R.id.btn_no);

      closeImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Preferences are cleared before the login screen starts, so its reads see the defaults,
          // such as an empty user id.
          mApp.clearPrefs();
          Intent i = new Intent(context, LoginActivity.class);
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(i);
        }
      });
      okButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) { }
      });
    }
  }
}
