/*
 * Checks the task tiles. With Task2's impression target reached, Task2 must read Success and the
 * other tiles Pending. Tapping Task2 must show a completion toast. Tapping Task4 must store the
 * task name and click mode and open a MainActivity headed Task4 with a Start Task button.
 */
package com.mellaLin.conferanceData.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.MainActivity;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskListFragmentTest extends AppTestBase {

    @Test
    public void tilesShowTodaysTasksAndChooseOne() throws Exception {
        JSONObject user = signIn("Tara");
        // ApiServer's getTaskData judges Task2, Task4 and Task6 by impression counters and Task1,
        // Task3 and Task5 by installs, so this makes only the Task2 tile read Success.
        reachImpressionTarget(user.getString("user_id"), "Task2");
        mApp.setCurrentPosition(2);
        MainActivity main = launch(MainActivity.class);
        TextView status2 = main.findViewById(R.id.taskstatus_task2);
        // Each status reads "wait..." until the server's task list arrives.
        waitFor(() -> !status2.getText().toString().equals("wait..."));
        String tiles = texts(main.findViewById(R.id.ivTask1).getRootView());
        assertTrue(tiles, tiles.contains("Task1 | Pending | Task2 | Success | Task3 | Pending | "
                + "Task4 | Pending | Task5 | Pending | Task6 | Pending"));

        main.findViewById(R.id.ivTask2).performClick();
        assertEquals("  Task2 has been complited!!! Try upto next day.  ", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ivTask4).performClick();
        assertEquals("Task4", mApp.getTaskName());
        assertEquals("click", mApp.getCallVideoTask());
        Activity task = follow(main);
        // The chosen task opens another MainActivity, not a separate task screen.
        assertEquals(MainActivity.class, task.getClass());
        assertTrue(screen(task), screen(task).startsWith("Task4 | "));
        assertTrue(screen(task), screen(task).contains("Task4 | Start Task"));
    }
}
