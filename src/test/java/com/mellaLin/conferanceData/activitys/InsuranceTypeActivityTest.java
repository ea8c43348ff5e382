/*
 * Exercises the insurance hub and its four task screens against the test server. Each test reaches
 * the hub through hub(), which signs in a new user and stores it in the user field. seconds() and
 * impressions() query the server for that user's Task1 countdown length and impression counters,
 * so they must run after hub(). Task screens are opened by clicking a button and following the
 * started activity, and the tests check the countdown, the coin credit, the toasts and dialogs
 * shown for failures, and the counters the server ends up with.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class InsuranceTypeActivityTest extends AppTestBase {

    /**
     * Set by hub(); until then seconds() and impressions() throw a NullPointerException on its
     * user_id.
     */
    private JSONObject user;

    /** Home's insurance button opens the hub (Home names the task Task1). */
    private Activity hub() throws Exception {
        user = signIn("Wen");
        HomeActivity home = home();
        home.findViewById(R.id.ivAutoInsurance).performClick();
        return follow(home);
    }

    /**
     * Loops over these open each of the four task screens in turn.
     */
    private static final int[] BUTTONS = {R.id.btnTask2, R.id.btnTask3, R.id.btnTask4, R.id.btnTask5};

    /**
     * The countdown length comes from the server's Task1 record, so passSeconds(seconds()) covers
     * one whole countdown whatever the server is set to.
     */
    private int seconds() throws Exception {
        return Integer.parseInt(call("getTask", "user_id", user.getString("user_id"), "task_name", "Task1")
                .getString("impression_time"));
    }

    private JSONObject impressions() throws Exception {
        return call("getClickConfigs", "user_id", user.getString("user_id"), "task_name", "Task1");
    }

    @Test
    public void eachTaskCountsDownThenCreditsAndReturnsToTheHub() throws Exception {
        Activity hub = hub();
        assertEquals(InsuranceTypeActivity.class, hub.getClass());
        int seconds = seconds();
        int[] buttons = {R.id.btnTask2, R.id.btnTask3, R.id.btnTask4, R.id.btnTask5};
        Class<?>[] screens = {Task2Activity.class, Task3Activity.class, Task4Activity.class, Task5Activity.class};
        for (int i = 0; i < 4; i++) {
            hub.findViewById(buttons[i]).performClick();
            Activity task = follow(hub);
            assertEquals(screens[i], task.getClass());
            assertTrue(screen(task), screen(task).startsWith("Ad | ") && screen(task).endsWith(" | Ad | "));
            View countdown = task.findViewById(R.id.circle_count_down_view);
            assertEquals(View.VISIBLE, countdown.getVisibility());
            // Passing the full countdown is what hides the countdown view and triggers the credit
            // checked below.
            passSeconds(seconds);
            assertEquals(View.GONE, countdown.getVisibility());
            // Each finished task adds 5 coins to the 100 a new account starts with: the first pass
            // expects "105", the fourth "120".
            String balance = String.valueOf(105 + 5 * i);
            // The credit lands after a server call, so the balance is polled rather than read
            // once.
            waitFor(() -> mApp.getBalance().equals(balance));
            assertEquals("  You earned 5 coins.  ", ShadowToast.getTextOfLatestToast());
            hub = follow(task);
            assertEquals(InsuranceTypeActivity.class, hub.getClass());
        }
        assertEquals("4", impressions().getString("successImpression"));
    }

    @Test
    public void backBeforeTheEndReportsAFailedImpressionAndNothingMore() throws Exception {
        Activity hub = hub();
        for (int button : BUTTONS) {
            hub.findViewById(button).performClick();
            Activity task = follow(hub);
            // The test relies on the server's countdown being longer than these two seconds, so
            // back is pressed while it still runs.
            passSeconds(2);
            task.onBackPressed();
            // The toast is checked only once the screen has queued its next activity, which
            // follows the failure report.
            waitFor(() -> shadowOf(task).peekNextStartedActivity() != null);
            assertEquals("  Task not finished, no coins this time.  ", ShadowToast.getTextOfLatestToast());
            hub = follow(task);
            assertEquals(InsuranceTypeActivity.class, hub.getClass());
            passSeconds(seconds()); // the countdown's whole time: a running one would report now
            settle();
        }
        // No task was finished, so the balance stays at the starting 100 and the four early exits
        // count only as failed impressions.
        assertEquals("100", mApp.getBalance());
        assertEquals("4", impressions().getString("failImpression"));
        assertEquals("0", impressions().getString("successImpression"));
    }

    @Test
    public void aClosedTaskScreenReportsNothingLater() throws Exception {
        hub();
        for (Class<? extends Activity> screen : Arrays.asList(Task2Activity.class, Task3Activity.class,
                Task4Activity.class, Task5Activity.class)) {
            // Each task screen is created, shown and destroyed without a click; any countdown it
            // started must not report afterwards.
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        }
        // Waiting a whole countdown after all four are gone gives any leftover timer its chance to
        // report, which would lift successImpression above zero.
        passSeconds(seconds());
        settle();
        assertEquals("0", impressions().getString("successImpression"));
    }

    @Test
    public void aConnectionLostDuringTheCountdownIsShown() throws Exception {
        Activity hub = hub();
        hub.findViewById(R.id.btnTask2).performClick();
        follow(hub);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both mobile and wifi info makes the device look offline while the Task2
        // countdown runs.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        passSeconds(seconds());
        assertTrue(dialogText(), dialogText().contains("Please check your internet connection!!!"));
    }

    @Test
    public void aReportThatFailsIsShownAndItsOkClosesTheScreen() throws Exception {
        Activity hub = hub();
        // Two failure cases, each paired with the dialog text it must produce: a base URL with
        // gone/ appended, and no connection at all.
        String[][] failures = {{System.getProperty("conferanceData.baseUrl") + "gone/", "Problem Occured !!"},
                {null, "Please check your internet connection!!!"}};
        for (String[] failure : failures) {
            // The null entry marks the offline case; otherwise the app's requests are pointed at
            // the given address.
            if (failure[0] == null) dropConnection();
            else pointAppAt(failure[0]);
            for (int button : BUTTONS) {
                hub.findViewById(button).performClick();
                Activity task = follow(hub);
                task.onBackPressed();
                waitFor(() -> dialogText().contains(failure[1]));
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The looper is drained so the click's handler has run before the task screen is
                // checked for finishing.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(task.isFinishing());
            }
        }
    }

    @Test
    public void anExpiredSessionIsShown() throws Exception {
        Activity hub = hub();
        // The real id is restored after each pass so only the report from the back press runs
        // under the unknown id.
        String id = mApp.getUserIdValue();
        for (int button : BUTTONS) {
            hub.findViewById(button).performClick();
            Activity task = follow(hub);
            mApp.setUserId("no-such-user");
            task.onBackPressed();
            waitFor(() -> dialogText().contains("expired"));
            ShadowDialog.getLatestDialog().dismiss();
            mApp.setUserId(id);
        }
    }
}
