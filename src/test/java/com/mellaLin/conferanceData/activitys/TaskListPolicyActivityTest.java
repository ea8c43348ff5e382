/*
 * Walks an article-impression task from start to end, with the server's impression time cut to 3
 * seconds. It opens the policy list as Task2, checks the three articles and opens the Payments
 * article in Task1Activity. Leaving early must be refused, and after 3 seconds the 5-coin credit
 * must reach both the stored balance and the server's counter. Sharing must send the article with
 * the user's referral code, and back must then land on a screen showing the new balance.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskListPolicyActivityTest extends AppTestBase {

    @Test
    public void articleImpressionCountsDownTheServersTimeThenCredits() throws Exception {
        JSONObject user = signIn("Uma");
        String id = user.getString("user_id");
        // ApiServer keeps settings for its whole run, so the finally block restores the default of
        // 10 and later tests do not inherit a 3-second countdown.
        call("admin/settings", "impression_time", "3");
        try {
            home(); // the Splash stores the balance and the ad ids
            mApp.setTaskName("Task2"); // as the Task2 tile stores it
            TaskListPolicyActivity policies = launch(TaskListPolicyActivity.class);
            RecyclerView list = policies.findViewById(R.id.rcvInsurancePolicy);
            // Three rows match ApiServer's three policy articles, and 10 is its default
            // target_impression.
            waitFor(() -> list.getChildCount() == 3 && mApp.getTotalImpression().equals("10"));
            assertTrue(screen(policies), screen(policies).startsWith("Ad | Task2 | 100 | 1. Task rules | "));
            assertTrue(texts(list), texts(list).contains(" | 2. Fair use | One account per person"));
            assertEquals("0", mApp.getSuccessImpression());

            // The third row is the Payments article, whose answer the task screen then shows and
            // shares.
            list.getChildAt(2).performClick();
            Activity task = follow(policies);
            assertEquals(Task1Activity.class, task.getClass());
            assertTrue(screen(task), screen(task).contains("Payments | Redeem requests are reviewed within 3 working days."));
            View countdown = task.findViewById(R.id.circle_count_down_view);
            waitFor(() -> countdown.getVisibility() == View.VISIBLE);
            assertTrue(screen(task), screen(task).contains("Stay on this page for 3 seconds to earn 5 coins."));

            // Back before the countdown ends is refused with a toast and the activity stays open.
            task.onBackPressed();
            assertEquals("  Please wait for 3 seconds   ", ShadowToast.getTextOfLatestToast());
            assertFalse(task.isFinishing());
            passSeconds(3);
            assertEquals(View.GONE, countdown.getVisibility());
            // 105 is ApiServer's 100 welcome coins plus its default 5-coin impression credit.
            waitFor(() -> mApp.getBalance().equals("105"));
            assertEquals("  You earned 5 coins.  ", ShadowToast.getTextOfLatestToast());
            assertEquals("1", call("getClickConfigs", "user_id", id, "task_name", "Task2").getString("successImpression"));

            task.findViewById(R.id.ivShare).performClick();
            waitFor(() -> shadowOf(task).peekNextStartedActivity() != null);
            Intent share = shadowOf(task).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            // The shared text is the article answer, three line breaks, then the server's share
            // message carrying the user's pin.
            assertTrue(text, text.startsWith("Redeem requests are reviewed within 3 working days.\n\n\nJoin me"));
            assertTrue(text, text.contains(user.getString("pin")));

            task.onBackPressed();
            Activity main = follow(task);
            assertTrue(screen(main), screen(main).contains("₹  105"));
        } finally {
            call("admin/settings", "impression_time", "10");
        }
    }
}
