/*
 * Application subclass that opens the private "MyPref" preferences and one shared editor at
 * startup, initializes OneSignal push and Mobile Ads, and exposes static setters and getters over
 * those preferences. Each setter writes one key through the shared editor and commits
 * synchronously. Each getter reads one key with a fixed default, most often an empty string. prefs
 * and editor are assigned only in onCreate, so every static accessor depends on it having run.
 */
package com.mellaLin.conferanceData.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class mApp extends Application {

    /**
     * Static so that any class can read settings without a Context; it is null until onCreate
     * runs.
     */
    public static SharedPreferences prefs;
    /**
     * One editor is shared by every setter, and each setter commits at once, so no edits stay
     * pending between calls.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Not assigned in this class; both lists stay null until other code creates them.
     */
    public static ArrayList<String> items;
    public static ArrayList<String> extras;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any failure in the preferences, OneSignal or Mobile Ads setup is printed and swallowed;
        // if the preferences call itself throws, prefs and editor stay null and every accessor
        // below throws NullPointerException.
        try {
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();

        // Notifications that arrive while the app is in front are shown as system notifications,
        // and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        MobileAds.initialize(this, AppConstants.AdUnitIds.appId);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Uses a new editor rather than the shared one; after the commit every getter returns its
     * default, so getPkgInstall() gives "1" and getUserIdValue() gives "".
     */
    public static void clearPrefs() { prefs.edit().clear().commit(); }
    /**
     * MultiDex.install runs here, before onCreate, so that classes in secondary dex files can be
     * loaded once onCreate and the other components run.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * commit() writes to disk synchronously on the calling thread; every setter below follows the
     * same pattern.
     */
    public static void setSpinEnergy(String d_energy) {
        editor.putString("spin_energy", d_energy);
        editor.commit();
    }


    /**
     * Defaults to false, so a fresh install or cleared preferences read as logged out.
     */
    public static boolean isLoggedIn() { return prefs.getBoolean("checkLogin", false); }
    public static void setLoggedIn(boolean loggedIn) {
        editor.putBoolean("checkLogin", loggedIn); editor.commit(); }


    public static void setUserId(String user_id) {
        editor.putString("UserId", user_id);
        editor.commit();
    }
    // Not getUserId(): Context has a hidden instance getUserId() that a static one would clash with.
    public static String getUserIdValue() {

        return prefs.getString("UserId", "");
    }


    public static void setEmail(String email) {
        editor.putString("Email", email);
        editor.commit();
    }
    public static String getEmail() {

        return prefs.getString("Email", "");
    }


    public static void setUsername(String username) {
        editor.putString("username", username); editor.commit(); }
    public static String getUsername() { return prefs.getString("username", ""); }


    public static void setPin(String user_pin) { editor.putString("my_pin", user_pin); editor.commit(); }
    public static String getPin() { return prefs.getString("my_pin", ""); }


    public static void setMobileNo(String mobileNo) { editor.putString("mobile_no", mobileNo); editor.commit(); }
    public static String getMobileNo() { return prefs.getString("mobile_no", ""); }


    /**
     * The balance is kept as the exact text the server returns; PackageChangeReceiver writes it
     * here after a successful report.
     */
    public static void setBalance(String balance) {
        editor.putString("balance", balance);
        editor.commit();
    }
    public static String getBalance() {
        return prefs.getString("balance", "");
    }


    public static void setInstallStatus(String installStatus) {
        editor.putString("InstallStatus", installStatus);
        editor.commit();
    }

    /**
     * Saved as an int, unlike most values here, which are strings.
     */
    public static void setViewPagerItem(int pos) {
        editor.putInt("ViewPagerCurrentItem", pos);
        editor.commit();
    }


    public static void setProfilePic(String bitMapString) {
        editor.putString("ProfilePicBitmap", bitMapString);
        editor.commit();
    }
    public static String getProfilePic() {
        return prefs.getString("ProfilePicBitmap", "");
    }


    /**
     * Defaults to "1"; PackageChangeReceiver writes "2" while it handles a package broadcast and
     * reports only when this value is not "1".
     */
    public static void setPkgInstall(String pkgInstall) {
        editor.putString("PkgInstall", pkgInstall);
        editor.commit();
    }
    public static String getPkgInstall() {
        return prefs.getString("PkgInstall", "1");
    }

    /**
     * Defaults to "1", unlike most keys here; PackageChangeReceiver reports only when this reads
     * exactly "", so while the key is unset no report is sent.
     */
    public static void setPkgInstall100(String pkgInstall100) {
        editor.putString("PkgInstall100", pkgInstall100);
        editor.commit();
    }
    public static String getPkgInstall100() {
        return prefs.getString("PkgInstall100", "1");
    }

    /**
     * Stored under the key spelled "CurrentPositon", and changing that spelling would orphan saved
     * values; passing null throws on unboxing, and an unset key reads as 0.
     */
    public static void setCurrentPosition(Integer currentPosition) {
        editor.putInt("CurrentPositon", currentPosition);
        editor.commit();
    }
    public static Integer getCurrentPosition() {
        return prefs.getInt("CurrentPositon", 0);
    }


    public static void setJoinDescription(String description) {
        editor.putString("JoinDescription", description);
        editor.commit();
    }
    public static String getJoinDescription() {
        return prefs.getString("JoinDescription", "");
    }


    public static void setStaticMessage(String msg) {
        editor.putString("StaticMessage", msg);
        editor.commit();
    }

    public static void setJoinLink(String link) {
        editor.putString("JoinLink", link);
        editor.commit();
    }

    public static void setJoinLogo(String logo) {
        editor.putString("JoinLogo", logo);
        editor.commit();
    }
    public static String getJoinLogo() {
        return prefs.getString("JoinLogo", "");
    }


    public static void setImpressionTime(String trackTime) {
        editor.putString("ImpressionTime", trackTime);
        editor.commit();
    }
    public static String getImpressionTime() {
        return prefs.getString("ImpressionTime", "");
    }


    /**
     * A missing token reads back as "", so callers cannot tell an unset token from an empty one.
     */
    public static void setUserToken(String userToken) {
        editor.putString("UserToken", userToken);
        editor.commit();
    }
    public static String getUserToken() {
        return prefs.getString("UserToken", "");
    }


    /**
     * These counters are stored as strings, so callers have to parse them before any arithmetic
     * and handle the empty default.
     */
    public static void setTotalImpression(String total_impression) {
        editor.putString("totalImpression", total_impression);
        editor.commit();
    }
    public static String getTotalImpression() {
        return prefs.getString("totalImpression", "");
    }


    public static void setSuccessImpression(String success_impression) {
        editor.putString("successImpression", success_impression);
        editor.commit();
    }
    public static String getSuccessImpression() {
        return prefs.getString("successImpression", "");
    }


    public static void setFailImpression(String fail_impression) {
        editor.putString("failImpression", fail_impression);
        editor.commit();
    }
    public static String getFailImpression() {
        return prefs.getString("failImpression", "");
    }


    public static void setTotalInstall(String total_install) {
        editor.putString("totalInstall", total_install);
        editor.commit();
    }
    public static String getTotalInstall() {
        return prefs.getString("totalInstall", "");
    }


    public static void setSuccessInstall(String success_install) {
        editor.putString("successInstall", success_install);
        editor.commit();
    }
    public static String getSuccessInstall() {
        return prefs.getString("successInstall", "");
    }


    public static void setFailInstall(String fail_install) {
        editor.putString("failInstall", fail_install);
        editor.commit();
    }
    public static String getFailInstall() {
        return prefs.getString("failInstall", "");
    }



    public static void setTotalVideo(String total_video) {
        editor.putString("totalVideo", total_video);
        editor.commit();
    }
    public static String getTotalVideo() {
        return prefs.getString("totalVideo", "");
    }


    public static void setSuccessVideo(String success_video) {
        editor.putString("successVideo", success_video);
        editor.commit();
    }
    public static String getSuccessVideo() {
        return prefs.getString("successVideo", "");
    }


    public static void setFailVideo(String fail_video) {
        editor.putString("failVideo", fail_video);
        editor.commit();
    }
    public static String getFailVideo() {
        return prefs.getString("failVideo", "");
    }


    public static void setTotalClick(String total_click) {
        editor.putString("totalClick", total_click);
        editor.commit();
    }
    public static String getTotalClick() {
        return prefs.getString("totalClick", "");
    }


    public static void setSuccessClick(String success_click) {
        editor.putString("successClick", success_click);
        editor.commit();
    }
    public static String getSuccessClick() {
        return prefs.getString("successClick", "");
    }


    public static void setFailClick(String fail_click) {
        editor.putString("failClick", fail_click);
        editor.commit();
    }
    public static String getFailClick() {
        return prefs.getString("failClick", "");
    }



    public static void setClickConfigAds(String click_config) {
        editor.putString("ClickConfig_Ads", click_config);
        editor.commit();
    }

    public static String getClickConfigAds() {
        return prefs.getString("ClickConfig_Ads", "");
    }


    public static void setTaskBg(String current_task) {
        editor.putString("TaskBg", current_task);
        editor.commit();
    }


    public static void setHomeFrag(String current_frag) {
        editor.putString("HomeFrag", current_frag);
        editor.commit();
    }
    public static String getHomeFrag() {
        return prefs.getString("HomeFrag", "");
    }


    public static void setReadQue(String val) {
        editor.putString("ReadQue", val);
        editor.commit();
    }
    public static String getReadQue() {
        return prefs.getString("ReadQue", "");
    }


    public static void setReadAns(String val) {
        editor.putString("ReadAns", val);
        editor.commit();
    }
    public static String getReadAns() {
        return prefs.getString("ReadAns", "");
    }




    /**
     * The task name is sent with each package report from PackageChangeReceiver.sendPackageInfo.
     */
    public static void setTaskName(String val) {
        editor.putString("TaskName", val);
        editor.commit();
    }
    public static String getTaskName() {
        return prefs.getString("TaskName", "");
    }


    public static void setCallVideoTask(String val) {
        editor.putString("CallVideoTask", val);
        editor.commit();
    }
    public static String getCallVideoTask() {
        return prefs.getString("CallVideoTask", "");
    }


    public static void setIsClickTask(String val) {
        editor.putString("IsClickTask", val);
        editor.commit();
    }
    public static String getIsClickTask() {
        return prefs.getString("IsClickTask", "");
    }


    public static void setAdLoaded(String val) {
        editor.putString("IsAdLoaded", val);
        editor.commit();
    }


    /**
     * The stored key is spelled "Forimpressiontask"; renaming it would lose saved values.
     */
    public static void setForImpressionTask(String val) {
        editor.putString("Forimpressiontask", val);
        editor.commit();
    }
    public static String getForImpressionTask() {
        return prefs.getString("Forimpressiontask", "");
    }


    public static void setShareYoutube(String val) {
        editor.putString("ShareYoutube", val);
        editor.commit();
    }
    public static String getShareYoutube() {
        return prefs.getString("ShareYoutube", "");
    }


    /**
     * Like most getters here, an unset key returns "", so callers should treat empty as not set.
     */
    public static void setScreenCode(String val) {
        editor.putString("ScreenCode", val);
        editor.commit();
    }
    public static String getScreenCode() {
        return prefs.getString("ScreenCode", "");
    }

}
