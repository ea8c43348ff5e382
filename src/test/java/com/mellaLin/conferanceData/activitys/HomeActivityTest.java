/*
 * Drives HomeActivity through its buttons, its drawer and its result handling. The first test
 * walks the SCREENS table. Each grid button must replace the hidden grid with the right fragment
 * and title, back must restore the empty home view, and each drawer entry must open the same
 * screen. Rate, Telegram and YouTube must leave through intents. Other tests cover the image
 * buttons that start MainActivity or other activities, and the camera or gallery picture kept in
 * mApp across a new HomeActivity. They also cover share texts carrying the referral pin, a blank
 * Telegram link set on the server and restored afterwards, a dropped connection, and links no app
 * can open. Fragment changes are committed on the main looper, so the tests idle it before
 * checking the container.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.fragments.JoinLinkFragment;
import com.mellaLin.conferanceData.fragments.ShareAppFragment;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestBase {

    /** Grid button, drawer entry (-1: none), title, screen. */
    private static final Object[][] SCREENS = {
            {R.id.ivHome105, 0, "Home", InsurancePolicyFragment.class},
            {R.id.ivNotification105, 1, "Messages", FaqDetailsFragment.class},
            {R.id.ivTask105, 2, "Task", MyTaskFragment.class},
            {R.id.ivWallet105, -1, "Wallet", WalletFragment.class},
            {R.id.ivReedeem105, 4, "Redeem", com.mellaLin.conferanceData.fragments.WalletFragment.class},
            {R.id.ivHistory105, 5, "Redeem Statement", BalanceHistoryFragment.class},
            {R.id.ivMyTeam105, 3, "MyChain", MyTeamFragment.class},
            {R.id.ivShare105, 8, "Share", ShareAppFragment.class},
    };

    @Test
    public void dashboardShowsTheUserAndEveryButtonOpensItsScreen() throws Exception {
        FragmentActivity home = (FragmentActivity) openHome("Ravi");
        // The dashboard is expected to show the balance, email, referral pin, mobile number and
        // total coins, all taken from the signed-in user.
        assertTrue(screen(home), screen(home).startsWith("Home | ₹ 100 |") && screen(home).contains("Ravi@example.com | Reff. Code - "
                + mApp.getPin() + " | Mo. No. - " + mApp.getMobileNo() + " | Total Coin - 100 | ₹ 100 |"));
        TextView title = home.findViewById(R.id.tvHomeTitle);
        View grid = home.findViewById(R.id.rlButtonView);
        RecyclerView drawer = home.findViewById(R.id.rvDrawerList);
        // Each SCREENS row is opened from the grid, checked, closed with back, then opened again
        // from the drawer unless its drawer entry is -1.
        for (Object[] s : SCREENS) {
            home.findViewById((int) s[0]).performClick();
            // Fragment transactions are posted to the main looper, so idling it is what makes the
            // new fragment and title visible.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(s[2], title.getText().toString());
            assertEquals(s[3], home.getSupportFragmentManager().findFragmentById(R.id.containerHome).getClass());
            assertEquals(View.GONE, grid.getVisibility());
            // Back pops the fragment, so the container must be empty and the grid shown again.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Home", title.getText().toString());
            assertNull(home.getSupportFragmentManager().findFragmentById(R.id.containerHome));
            assertEquals(View.VISIBLE, grid.getVisibility());
            if ((int) s[1] < 0) continue;
            drawer.getChildAt((int) s[1]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(s[2], title.getText().toString());
            assertEquals(s[3], home.getSupportFragmentManager().findFragmentById(R.id.containerHome).getClass());
        }
        // Rate, Telegram and YouTube, from the grid and from the drawer, leave for their targets.
        String telegram = call("shareTelegram", "user_id", mApp.getUserIdValue()).getString("message");
        // Each row holds the grid id, the drawer position and the expected data string; null marks
        // YouTube, which opens YoutubeActivity instead of a URL.
        Object[][] links = {{R.id.ivRateUs105, 9, "market://details?id=" + home.getPackageName()},
                {R.id.ivTelegram105, 7, telegram}, {R.id.ivYoutube105, 6, null}};
        for (Object[] link : links) {
            // The same link is tried from the grid and from its drawer entry, and each click must
            // start one intent.
            for (View button : new View[]{home.findViewById((int) link[0]), drawer.getChildAt((int) link[1])}) {
                button.performClick();
                Intent next = waitForStarted(home);
                if (link[2] == null) assertEquals(YoutubeActivity.class.getName(), next.getComponent().getClassName());
                else assertEquals(link[2], next.getDataString());
            }
        }
        // With no fragment left, back finishes HomeActivity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void imageButtonsOpenMainActivityScreensAndTheHubs() throws Exception {
        Activity home = openHome("Mira");
        // buttons, titles and screens are parallel arrays: index i of each belongs to the same
        // button.
        int[] buttons = {R.id.ivTelegram, R.id.ivDetails, R.id.ivTodayWork, R.id.ivWallet, R.id.ivRequest, R.id.ivHistory, R.id.ivTeam};
        String[] titles = {"Join Telegram & Earn", "Notification", "Task1", "Wallet", "Balance Request", "Balance History", "MyChain"};
        Class<?>[] screens = {JoinLinkFragment.class, FaqDetailsFragment.class, MyTaskFragment.class, WalletFragment.class,
                CashBackCoinFragment.class, BalanceHistoryFragment.class, MyTeamFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each of these buttons starts MainActivity, which puts the matching fragment into
            // myContainer and sets the toolbar title.
            FragmentActivity main = (FragmentActivity) follow(home);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainActivity.class, main.getClass());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.tvTitleToolbar)).getText().toString());
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.myContainer).getClass());
        }
        // These buttons start their own activities instead of MainActivity; nextStarted returns
        // the started class.
        int[] hubs = {R.id.ivExtraTask, R.id.ivAutoInsurance, R.id.ivRequestCoin};
        Class<?>[] targets = {ExtraTaskActivity.class, InsuranceTypeActivity.class, RequestActivity.class};
        for (int i = 0; i < hubs.length; i++) {
            home.findViewById(hubs[i]).performClick();
            assertEquals(targets[i], nextStarted(home));
        }
    }

    @Test
    public void profilePictureFromCameraOrGalleryIsStoredAndShown() throws Exception {
        Activity home = openHome("Nina");
        ImageView picture = home.findViewById(R.id.ivProfilePic);
        // A 6 by 4 red bitmap stands for the camera shot; its width of 6 later tells it apart from
        // the gallery picture.
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Option 0 is the camera, whose result carries the bitmap in the "data" extra.
        pick(home, 0, new Intent().putExtra("data", photo));
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(1, 1));
        // Kept so the gallery pick can be shown to replace the stored value.
        String camera = mApp.getProfilePic();

        // The gallery holds one picture; picking it answers its content Uri.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri image = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        pick(home, 1, new Intent().setData(image));
        assertTrue(!mApp.getProfilePic().isEmpty() && !mApp.getProfilePic().equals(camera));
        int width = ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
        // The gallery image is decoded from the MediaStore Uri, so it cannot have the camera
        // bitmap's width of 6.
        assertTrue(width != 6);

        // A new HomeActivity must show the same picture, which proves it was stored and not only
        // set on the old view.
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView stored = again.findViewById(R.id.ivProfilePic);
        assertEquals(width, ((BitmapDrawable) stored.getDrawable()).getBitmap().getWidth());
    }

    /** Taps the profile picture, picks option `item` of the chooser and answers the started picker with `result`. */
    private static void pick(Activity home, int item, Intent result) {
        home.findViewById(R.id.ivProfilePic).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("Select Option"));
        // Position and id both equal item, so the chooser's list handles the tap as a choice of
        // that option.
        chooser.getListView().performItemClick(null, item, item);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(item == 0 ? "android.media.action.IMAGE_CAPTURE" : Intent.ACTION_PICK, picker.getAction());
        // receiveResult delivers the result to the activity's onActivityResult as if the picker
        // had returned.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, result);
    }

    @Test
    public void rateFacebookAndYoutubeOpenTheirLinks() throws Exception {
        Activity home = openHome("Omar");
        // The menu reply holds the Facebook and YouTube links the buttons must open.
        JSONObject menu = call("menuRequest", "user_id", mApp.getUserIdValue(), "version_code", "1");
        home.findViewById(R.id.ivFacebook).performClick();
        assertEquals(menu.getString("facebook"), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.ivYoutube).performClick();
        assertEquals(menu.getString("youtube"), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.ivRateus).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // Without a store app the same listing opens on the web.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName()));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        home.findViewById(R.id.ivRateus).performClick();
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAndReferSendTheServersTextWithTheReferralCode() throws Exception {
        Activity home = openHome("Leela");
        // The server's share text must contain the user's referral pin.
        String text = call("shareRequest", "user_id", mApp.getUserIdValue()).getString("message");
        assertTrue(text, text.contains(mApp.getPin()));
        for (int button : new int[]{R.id.ivShare, R.id.ivRafferAndEarn}) {
            home.findViewById(button).performClick();
            assertEquals(text, sharedText(waitForStarted(home)));
        }
        home.findViewById(R.id.ivShare105).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mApp.getPin(), ((TextView) home.findViewById(R.id.tvRefferCode)).getText().toString());
        // A one-element array lets the lambda store the intent; the click is retried inside
        // waitFor until it starts one.
        Intent[] chooser = {null};
        waitFor(() -> {
            home.findViewById(R.id.tvShareAppData).performClick();
            return (chooser[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        assertEquals(text, sharedText(chooser[0]));

        home.findViewById(R.id.ivTelegram).performClick();
        Activity main = follow(home);
        main.findViewById(R.id.menu1_share).performClick();
        assertEquals(text, sharedText(waitForStarted(main)));
    }

    /**
     * Unwraps the chooser to the send intent inside it and returns that intent's EXTRA_TEXT.
     */
    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void emptyTelegramLinkAsksToComeBackLater() throws Exception {
        Activity home = openHome("Tara");
        String link = call("shareTelegram", "user_id", mApp.getUserIdValue()).getString("message");
        // The link is blanked on the server; the finally block restores it so later tests see a
        // working link.
        call("admin/settings", "telegram_link", "");
        try {
            home.findViewById(R.id.ivTelegram105).performClick();
            // String.valueOf turns a missing toast into the text "null", so contains never meets a
            // null.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Link not available yet!!!"));
            assertNull(shadowOf(home).getNextStartedActivity());
            home.findViewById(R.id.ivTelegram).performClick();
            Activity main = follow(home);
            main.findViewById(R.id.tvJoinLink).performClick();
            // The join screen in MainActivity answers the blank link with a different toast than
            // the home button does.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Click Me Again!!!"));
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            call("admin/settings", "telegram_link", link);
        }
    }

    @Test
    public void aDroppedConnectionHidesTheProgressAndSaysSo() throws Exception {
        signIn("Rekha");
        Activity start = startScreen();
        dropConnection(); // before Home's own service is made
        start.findViewById(R.id.llStart).performClick();
        HomeActivity home = (HomeActivity) follow(start);
        // Each of these screens loads from the server, so each must show the network dialog; back
        // returns home before the next button.
        for (int button : new int[]{R.id.ivNotification105, R.id.ivHistory105, R.id.ivMyTeam105, R.id.ivShare105,
                R.id.ivTelegram105}) {
            home.findViewById(button).performClick();
            waitForNetworkDialog();
            home.onBackPressed();
        }
    }

    @Test
    public void aLinkThatNoAppOpensIsReported() throws Exception {
        Activity home = openHome("Uday");
        home.findViewById(R.id.ivTelegram).performClick();
        Activity main = follow(home);
        // No activity is registered here, so starting any link throws and the app must show its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.ivTelegram105).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("No app found to open this link!!!"));
        // The toast is reset so the second wait cannot pass on the first toast.
        ShadowToast.reset();
        main.findViewById(R.id.tvJoinLink).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("No app found to open this link!!!"));
    }
}
