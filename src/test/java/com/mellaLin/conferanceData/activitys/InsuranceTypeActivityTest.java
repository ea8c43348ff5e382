package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InsuranceTypeActivityTest extends AppTestBase {

    private JSONObject user;

    /** Home's insurance button opens the hub (Home names the task Task1). */
    private Activity hub() throws Exception {
        user = signIn("Wen");
        HomeActivity home = home();
        home.findViewById(R.id.ivAutoInsurance).performClick();
        return follow(home);
    }

    private JSONObject impressions() throws Exception {
        return call("getClickConfigs", "user_id", user.getString("user_id"), "task_name", "Task1");
    }

    @Test
    public void eachTaskCountsDownThenCreditsAndReturnsToTheHub() throws Exception {
        Activity hub = hub();
        assertEquals(InsuranceTypeActivity.class, hub.getClass());
        int seconds = Integer.parseInt(call("getTask", "user_id", user.getString("user_id"), "task_name", "Task1")
                .getString("impression_time"));
        int[] buttons = {R.id.btnTask2, R.id.btnTask3, R.id.btnTask4, R.id.btnTask5};
        Class<?>[] screens = {Task2Activity.class, Task3Activity.class, Task4Activity.class, Task5Activity.class};
        for (int i = 0; i < 4; i++) {
            hub.findViewById(buttons[i]).performClick();
            Activity task = follow(hub);
            assertEquals(screens[i], task.getClass());
            assertTrue(screen(task), screen(task).startsWith("Ad | ") && screen(task).endsWith(" | Ad | "));
            View countdown = task.findViewById(R.id.circle_count_down_view);
            assertEquals(View.VISIBLE, countdown.getVisibility());
            passSeconds(seconds);
            assertEquals(View.GONE, countdown.getVisibility());
            String balance = String.valueOf(105 + 5 * i);
            waitFor(() -> mApp.getBalance().equals(balance));
            assertEquals("  You earned 5 coins.  ", ShadowToast.getTextOfLatestToast());
            hub = follow(task);
            assertEquals(InsuranceTypeActivity.class, hub.getClass());
        }
        assertEquals("4", impressions().getString("successImpression"));
    }

    @Test
    public void backBeforeTheEndReportsAFailedImpression() throws Exception {
        Activity hub = hub();
        hub.findViewById(R.id.btnTask3).performClick();
        Activity task = follow(hub);
        passSeconds(2);
        task.onBackPressed();
        waitFor(() -> shadowOf(task).peekNextStartedActivity() != null);
        assertEquals("  Task not finished, no coins this time.  ", ShadowToast.getTextOfLatestToast());
        assertEquals(InsuranceTypeActivity.class, nextStarted(task));
        assertEquals("100", mApp.getBalance());
        assertEquals("1", impressions().getString("failImpression"));
        assertEquals("0", impressions().getString("successImpression"));
    }
}
