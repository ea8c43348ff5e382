/*
 * Follows the home screen's task tab from its six Pending tiles into two task detail screens and
 * checks which activity each Start Task button launches. Each step clicks a view, follows or
 * inspects the next started activity, and polls the screen text until the server's data has been
 * drawn.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.junit.Test;

public class MyTaskFragmentTest extends AppTestBase {

    @Test
    public void homeTaskShowsBalanceBannersTilesThenStartsTheChosenTask() throws Exception {
        signIn("Hari");
        HomeActivity home = home();
        home.findViewById(R.id.ivTask105).performClick();
        waitFor(() -> screen(home).contains("Pending"));
        // the balance between the two banners, then the six tiles
        assertTrue(screen(home), screen(home).contains("Ad | 100 | Task1 | Pending | Task2 | Pending | Task3 | Pending | "
                + "Task4 | Pending | Task5 | Pending | Task6 | Pending | Ad | "));

        // Task1's detail screen must launch InstallDisplayActivity from its Start Task button.
        home.findViewById(R.id.ivTask1).performClick();
        Activity install = follow(home);
        waitFor(() -> screen(install).contains("Pending"));
        assertTrue(screen(install), screen(install).contains("Task1 | Start Task"));
        install.findViewById(R.id.btnStartTask).performClick();
        assertEquals(InstallDisplayActivity.class, nextStarted(install));

        // The detail screen has its own tiles; Task2 there leads to a screen whose Start Task
        // button launches TaskListPolicyActivity.
        install.findViewById(R.id.ivTask2).performClick();
        Activity click = follow(install);
        click.findViewById(R.id.btnStartTask).performClick();
        assertEquals(TaskListPolicyActivity.class, nextStarted(click));
    }
}
