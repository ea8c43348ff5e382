/*
 * Checks InstallDisplayActivity, which runs a countdown while the user installs apps. Back is
 * refused while it runs. A package-added broadcast during it credits 50 coins once per package,
 * both in mApp and in the server's install credit. When the stored impression time has passed, the
 * countdown hides and a done message shows. Back then finishes the screen and starts HomeActivity.
 * When no impression time is stored, the countdown runs ten seconds.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InstallDisplayActivityTest extends AppTestBase {

    /**
     * Sends the system's package-added broadcast with a package: Uri, as Android does after an
     * install.
     */
    private static void installed(InstallDisplayActivity screen, String pkg) {
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /**
     * Reads the install credit the server has recorded for the user.
     */
    private static String installCredit(JSONObject user) throws Exception {
        return call("getWalletInfo", "user_id", user.getString("user_id")).getString("install_credit");
    }

    @Test
    public void appInstalledDuringTheCountdownIsCreditedThenGoBackShows() throws Exception {
        JSONObject user = signIn("Xu");
        home(); // the Splash stores the balance and the ad ids
        mApp.setTaskName("Task1"); // as the Task1 tile stores it
        String seconds = call("getTask", "user_id", user.getString("user_id"), "task_name", "Task1").getString("impression_time");
        mApp.setImpressionTime(seconds); // as Task1 stores the server's impression time
        InstallDisplayActivity install = launch(InstallDisplayActivity.class);
        View countdown = install.findViewById(R.id.circle_count_down_view);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        waitFor(() -> ShadowToast.showedToast("  Install apps and wait 30 Seconds...  ")); // after the interstitial
        assertTrue(screen(install), screen(install).startsWith("Ad | ") && screen(install).endsWith(" | Ad | Ad | "));

        // While the countdown runs, back only shows a toast with the stored seconds and does not
        // finish.
        install.onBackPressed();
        assertEquals("  Please wait for " + seconds + " seconds   ", ShadowToast.getTextOfLatestToast());
        assertFalse(install.isFinishing());

        // The install lands during the countdown and is expected to add 50 coins, taking the
        // balance to 150.
        installed(install, "com.example.game");
        waitFor(() -> mApp.getBalance().equals("150"));
        assertEquals("  You earned 50 coins.  ", ShadowToast.getTextOfLatestToast());
        assertEquals("50", installCredit(user));

        // After the full impression time the countdown is hidden and back is allowed.
        passSeconds(Integer.parseInt(seconds));
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(screen(install), screen(install).contains("Done! Press back to go back."));
        install.onBackPressed();
        assertTrue(install.isFinishing());
        assertEquals(HomeActivity.class, nextStarted(install));
    }

    @Test
    public void anInstalledPackageIsCreditedOnlyOnce() throws Exception {
        JSONObject user = signIn("Yan");
        mApp.setTaskName("Task3");
        InstallDisplayActivity install = launch(InstallDisplayActivity.class);
        installed(install, "com.example.chat");
        waitFor(() -> mApp.getBalance().equals("150"));
        // The same package again gets an already-rewarded toast; the balance and the server credit
        // both stay at one reward.
        installed(install, "com.example.chat");
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("already"));
        assertEquals("  This app has already been rewarded.  ", ShadowToast.getTextOfLatestToast());
        assertEquals("50", installCredit(user));
        assertEquals("150", mApp.getBalance());
    }

    @Test
    public void withNoStoredImpressionTimeTheCountdownRunsTenSeconds() throws Exception {
        signIn("Zoe");
        // No impression time is set here, so the screen uses ten seconds.
        InstallDisplayActivity install = launch(InstallDisplayActivity.class);
        passSeconds(10);
        assertTrue(screen(install), screen(install).contains("Done! Press back to go back."));
    }
}
