/*
 * Checks that opening a task whose daily impression target the server already counts as reached
 * shows the server's refusal in a dialog and keeps the countdown hidden.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;

public class Task1ActivityTest extends AppTestBase {

    @Test
    public void taskWhoseQuotaIsReachedShowsTheServersMessage() throws Exception {
        JSONObject user = signIn("Vik");
        reachImpressionTarget(user.getString("user_id"), "Task4");
        mApp.setTaskName("Task4");
        Task1Activity task = launch(Task1Activity.class);
        // The refusal comes back as a dialog, so the test waits until a dialog has text before
        // reading it.
        waitFor(() -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().contains("Today's target for Task4 is complete."));
        assertEquals(View.GONE, task.findViewById(R.id.circle_count_down_view).getVisibility());
    }
}
