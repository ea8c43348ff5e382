package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;

public class Task1ActivityTest extends AppTestBase {

    @Test
    public void shareAfterTheCountdownSendsTheAnswerWithTheServersText() throws Exception {
        signIn("Uma");
        mApp.setTaskName("Task1");
        mApp.setReadQue("Task rules");
        mApp.setReadAns("Stay until the countdown ends.");
        Task1Activity task = launch(Task1Activity.class);
        View countdown = task.findViewById(R.id.circle_count_down_view);
        waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        passSeconds(Integer.parseInt(mApp.getImpressionTime()) + 1);
        assertEquals(View.GONE, countdown.getVisibility());
        task.findViewById(R.id.ivShare).performClick();
        Intent chooser = waitForStarted(task);
        assertEquals("Stay until the countdown ends.\n\n\n" + call("shareRequest", "user_id", mApp.getUserIdValue()).getString("message"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
