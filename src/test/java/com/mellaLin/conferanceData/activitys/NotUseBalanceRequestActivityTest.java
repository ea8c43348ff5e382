/*
 * Tests converting points to money on the transfer screen. transfer launches the splash so the
 * balance is loaded, opens the transfer screen, waits for the server's charge text, enters the
 * points and submits; each test then reads the dialog, the shown balance or the server's balance
 * history.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;

public class NotUseBalanceRequestActivityTest extends AppTestBase {

    private static NotUseBalanceRequestActivity transfer(String points) {
        launch(SplashScreenActivity.class);
        waitFor(() -> !mApp.getBalance().isEmpty());
        NotUseBalanceRequestActivity screen = launch(NotUseBalanceRequestActivity.class);
        waitFor(() -> screen(screen).contains("Transaction Charge are 2 %"));
        ((EditText) screen.findViewById(R.id.etPaytmPaisa)).setText(points);
        screen.findViewById(R.id.btnSubmitPaisa).performClick();
        return screen;
    }

    @Test
    public void pointsAreTransferredWithTheServersCharge() throws Exception {
        JSONObject user = signIn("Vijay");
        // Earning 500 on top of the 100 a new account starts with gives 600; transferring 500
        // leaves the 100 checked below.
        earn(user.getString("user_id"), 500);
        NotUseBalanceRequestActivity screen = transfer("500");
        String shown = screen(screen);
        // 500 points at 100 points per rupee make 5.0 rupees; the charge and final amount are the
        // figures the screen shows from the server.
        assertTrue(shown, shown.contains("1 Rupee = 100 Points | 500 Points = 5.0 Rupee | Final charges are 0.09"));
        assertTrue(shown, shown.contains("Final Amount are 4.9 Rupee"));
        waitFor(() -> dialogText().contains("Pending"));
        assertEquals("100", ((TextView) screen.findViewById(R.id.tvBalance)).getText().toString());
        // The first history row must hold the 500 points, the user's mobile number as the account
        // and a Pending status.
        JSONObject row = call("balanceHistory", "user_id", user.getString("user_id")).getJSONArray("content").getJSONObject(0);
        assertEquals("500 " + user.getString("mobile_no") + " Pending", row.getString("point") + " "
                + row.getString("account_id") + " " + row.getString("status"));
    }

    @Test
    public void aSecondTransferIsCheckedAgainstTheNewBalance() throws Exception {
        JSONObject user = signIn("Yusuf");
        earn(user.getString("user_id"), 500);
        NotUseBalanceRequestActivity screen = transfer("500");
        waitFor(() -> dialogText().contains("Pending"));
        // Submitting the same 500 again is refused, since only 100 remains.
        screen.findViewById(R.id.btnSubmitPaisa).performClick();
        assertTrue(dialogText(), dialogText().contains("You available Balance is 100"));
    }

    @Test
    public void fewerThan500PointsAreRefused() throws Exception {
        signIn("Wasim");
        // 499 is one below the minimum of 500, so the form refuses it.
        transfer("499");
        assertTrue(dialogText(), dialogText().contains("Minimum Transfer Points is 500"));
    }

    @Test
    public void emptyPointsAreRefused() throws Exception {
        signIn("Xavier");
        transfer("");
        assertTrue(dialogText(), dialogText().contains("Please enter Paytm paisa!!!"));
    }
}
