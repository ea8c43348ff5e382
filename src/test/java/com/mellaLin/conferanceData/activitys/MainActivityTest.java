/*
 * Checks the side-menu activity: logout, switching screens from the menu and keeping the choice
 * across recreation, the join screen's profile picture and Telegram link, and cleanup when its
 * fragments are replaced. Each test signs a user in, clicks views, drains the main looper, and
 * then reads the toolbar title, the fragment in the container or the activities started.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.banner.FbBannerFragment;
import com.mellaLin.conferanceData.fragments.ImpressionTaskFragment;
import com.mellaLin.conferanceData.fragments.JoinLinkFragment;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        signIn("Sunil");
        MainActivity main = launch(MainActivity.class);
        // Logout must clear both the login flag and the stored user id before opening the login
        // screen.
        main.findViewById(R.id.tvLogout).performClick();
        assertFalse(mApp.isLoggedIn());
        assertEquals("", mApp.getUserIdValue());
        assertEquals(LoginActivity.class, follow(main).getClass());
        // A fresh splash launch confirms the logout was stored and not only shown.
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        passSeconds(3);
        assertEquals(HomeActivity_IN.class, nextStarted(splash)); // the next launch is logged out
    }

    @Test
    public void sideMenuEntriesSwitchScreensAndSurviveRecreation() throws Exception {
        signIn("Kiran");
        // The activity opens on whatever screen the stored position names; the loop then checks
        // the position follows each click.
        mApp.setCurrentPosition(3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The three arrays run in parallel: entry i must set title i and put fragment class i in
        // the container.
        int[] entries = {R.id.menu1_joinus, R.id.menu1_details, R.id.menu_task, R.id.menu_wallet, R.id.menu_request,
                R.id.menu_history, R.id.menu1_team};
        String[] titles = {"Join Us Now", "Details", "Task", "My Pocket", "Balance Request", "Balance History", "MyChain"};
        Class<?>[] screens = {JoinLinkFragment.class, FaqDetailsFragment.class, MyTaskFragment.class, WalletFragment.class,
                CashBackCoinFragment.class, BalanceHistoryFragment.class, MyTeamFragment.class};
        for (int i = 0; i < entries.length; i++) {
            controller.get().findViewById(entries[i]).performClick();
            // Fragment transactions are committed asynchronously, so the looper is drained before
            // the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], ((TextView) controller.get().findViewById(R.id.tvTitleToolbar)).getText().toString());
            assertEquals(screens[i], controller.get().getSupportFragmentManager().findFragmentById(R.id.myContainer).getClass());
            // After recreation the activity must reopen the last clicked entry's screen, so the
            // stored position equals the loop index, for example 0 after Join Us Now and 6 after
            // MyChain.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, (int) mApp.getCurrentPosition());
            assertEquals(screens[i], controller.get().getSupportFragmentManager().findFragmentById(R.id.myContainer).getClass());
        }
        controller.get().onBackPressed();
        assertEquals(HomeActivity.class, nextStarted(controller.get()));
    }

    @Test
    public void joinScreenShowsTheUserAndOpensTheServersTelegramLink() throws Exception {
        Activity home = openHome("Devi");
        home.findViewById(R.id.ivTelegram).performClick();
        FragmentActivity main = (FragmentActivity) follow(home);
        ImageView logo = main.findViewById(R.id.ivJoinIcon);
        waitFor(() -> logo.getDrawable() instanceof GlideDrawable); // the server's logo, fetched and decoded
        // The expected description is read from the server's menu answer so the check matches
        // whatever the server holds.
        String join = call("menuRequest", "user_id", mApp.getUserIdValue(), "version_code", "1")
                .getJSONObject("join_app").getString("join_description");
        assertTrue(screen(main), screen(main).contains("Name : Devi | PIN No : " + mApp.getPin() + " | Mo. No : "
                + mApp.getMobileNo() + " | " + join + " |"));
        assertNotNull(((FbBannerFragment) main.getSupportFragmentManager().findFragmentById(R.id.myContainer_fbBanner)).getView());

        main.findViewById(R.id.ivProfilePic).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("Select Option"));
        // Item 0 is taken as the camera; its started intent is answered with a 5 by 5 bitmap in
        // the data extra, which must end up as the stored profile picture.
        chooser.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)));
        assertTrue(!mApp.getProfilePic().isEmpty());

        main.findViewById(R.id.tvJoinLink).performClick();
        // The link comes from a server call, so the view intent is waited for instead of read at
        // once.
        Intent telegram = waitForStarted(main);
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(call("shareTelegram", "user_id", mApp.getUserIdValue()).getString("message"), telegram.getDataString());
    }

    @Test
    public void aJoinScreenLeftBeforeTheLinkCameStartsNothing() throws Exception {
        Activity home = openHome("Gita");
        home.findViewById(R.id.ivTelegram).performClick();
        FragmentActivity main = (FragmentActivity) follow(home);
        // The link is requested and the user moves to Details before the answer arrives; once
        // transactions and pending work settle, nothing may have been started.
        main.findViewById(R.id.tvJoinLink).performClick();
        main.findViewById(R.id.menu1_details).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingTheTaskScreenTakesItsTilesAlong() throws Exception {
        signIn("Lalit");
        // Position 2 opens the task screen, so its tiles exist before the switch to Join Us Now.
        mApp.setCurrentPosition(2);
        MainActivity main = launch(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu1_joinus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No ImpressionTaskFragment may remain registered with the activity's fragment manager
        // after the switch.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment.toString(), fragment instanceof ImpressionTaskFragment);
        }
    }
}
