/*
 * Covers the splash screen's choices at launch. Logged out, it moves to the entry screen after
 * three seconds; logged in, it asks the server for the menu and then opens the start screen, shows
 * an Update dialog, signs a blocked user out, reports an expired session or shows an error or
 * network dialog. updateDialog changes one server setting only for the launch and puts it back to
 * 1 in a finally block, so later tests see that value even when the wait fails.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void loggedOutUserReachesTheEntryScreen() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        passSeconds(3);
        Activity entry = follow(splash);
        assertEquals(HomeActivity_IN.class, entry.getClass());
        assertTrue(screen(entry), screen(entry).contains("Login"));
    }

    @Test
    public void offlineLaunchShowsTheNetworkDialog() {
        // With mobile and wifi info cleared the device reports no connection, and the dialog is
        // expected right after launch without waiting.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch(SplashScreenActivity.class);
        assertTrue(dialogText(), dialogText().contains("Network Info. | Please check your internet connection!!!"));
    }

    @Test
    public void loggedInUserGetsTheMenuThenTheStartScreen() throws Exception {
        signIn("Asha");
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // Waiting for the balance first makes sure the menu answer has been handled before the
        // delay is passed.
        waitFor(() -> !mApp.getBalance().isEmpty());
        passSeconds(3);
        Activity start = follow(splash);
        assertEquals(StartActivity.class, start.getClass());
        assertEquals("100", mApp.getBalance());
        assertTrue(AppConstants.AdUnitIds.bannerAdUnitId != null);
        assertTrue(screen(start), screen(start).contains("Welcome Asha"));
    }

    /**
     * Set by updateDialog so tests can check what the splash started or whether it is finishing.
     */
    private SplashScreenActivity splash;

    /** Shows the Splash to a signed-in user, the server's setting changed; returns its Update dialog. */
    private AlertDialog updateDialog(String setting, String value) throws Exception {
        signIn("Ravi");
        // The setting is changed before the launch so the menu answer carries it.
        call("admin/settings", setting, value);
        try {
            splash = launch(SplashScreenActivity.class);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            call("admin/settings", setting, "1");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void newerServerVersionOffersACancelableUpdate() throws Exception {
        AlertDialog dialog = updateDialog("current_version", "2");
        // A higher current version gives a cancelable dialog whose positive button opens this
        // package's store page.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mellaLin.conferanceData",
                install.getDataString());
    }

    @Test
    public void versionBelowTheMinimumForcesTheUpdate() throws Exception {
        AlertDialog dialog = updateDialog("min_version", "2");
        // A higher minimum version makes the dialog non-cancelable, and its negative button
        // finishes the splash.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().contains("update"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void blockedAccountIsSignedOutToTheEntryScreen() throws Exception {
        JSONObject user = signIn("Mohan");
        // The block is applied on the server after signing in, so the splash's menu request is
        // what meets it.
        call("admin/block", "user_id", user.getString("user_id"));
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your account has been blocked.", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(mApp.isLoggedIn());
        assertEquals(HomeActivity_IN.class, follow(splash).getClass());
    }

    @Test
    public void unknownUserGetsTheSessionDialogWhoseCloseOpensLogin() {
        // A login flag with an id the server does not know makes the splash show the
        // expired-session dialog.
        mApp.setUserId("no-such-user");
        mApp.setLoggedIn(true);
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        waitFor(() -> dialogText().contains("expired"));
        // Clicking that view closes the dialog and must clear the login and open the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRevordedVideo).performClick();
        assertFalse(mApp.isLoggedIn());
        assertEquals("", mApp.getUserIdValue());
        assertEquals(LoginActivity.class, follow(splash).getClass());
    }

    @Test
    public void anAnswerThatFailsIsShownAndItsOkClosesTheSplash() throws Exception {
        signIn("Gopal");
        // First requests go to a wrong path and must show the general problem dialog; then the
        // connection is dropped and a second splash must show the network dialog, whose positive
        // button finishes it.
        pointAppAt(System.getProperty("conferanceData.baseUrl") + "gone/");
        launch(SplashScreenActivity.class);
        waitFor(() -> dialogText().contains("Problem Occured !!"));
        dropConnection();
        SplashScreenActivity offline = launch(SplashScreenActivity.class);
        waitFor(() -> dialogText().contains("Please check your internet connection!!!"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void installWithoutAnAppToOpenItIsReported() throws Exception {
        AlertDialog dialog = updateDialog("current_version", "2");
        // With activity checking on, a view intent that no app resolves throws instead of being
        // recorded, and the splash must report it with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  No app found to open this link!!!  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSplashLeftBeforeTheMenuAnswerShowsAndOpensNothing() throws Exception {
        signIn("Hari");
        call("admin/settings", "current_version", "2");
        try {
            // The splash is created and finished at once while the higher version is set; after
            // the delay nothing may be shown or started.
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
            splash.finish();
            settle();
            passSeconds(3);
            assertEquals("", dialogText());
            assertEquals(null, nextStarted(splash));
        } finally {
            call("admin/settings", "current_version", "1");
        }
    }
}
