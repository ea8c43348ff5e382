/*
 * Tests the redeem screen reached from home. A valid request must be recorded by the server as
 * Pending and must lower the balance shown. A dropped connection must bring up the network dialog
 * both on opening and on sending. An empty amount must get a toast, and an amount above the
 * balance must show the server's refusal and leave the balance as it was.
 */
package com.mellaLin.conferanceData.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletFragmentTest extends AppTestBase {

    /**
     * Opens the redeem screen and waits until its send button is in the view tree before
     * returning.
     */
    private HomeActivity redeem() {
        HomeActivity home = home();
        home.findViewById(R.id.ivReedeem105).performClick();
        waitFor(() -> home.findViewById(R.id.sendreq) != null);
        return home;
    }

    private static void request(HomeActivity home, String amount) {
        ((EditText) home.findViewById(R.id.amtedit_login)).setText(amount);
        home.findViewById(R.id.sendreq).performClick();
    }

    @Test
    public void redeemRecordsAPendingRequestAndLowersTheBalance() throws Exception {
        JSONObject user = signIn("Nisha");
        HomeActivity home = redeem();
        request(home, "40");
        waitFor(() -> dialogText().contains("Pending"));
        // 60 is ApiServer's 100 welcome coins minus the 40 requested, because a Pending row counts
        // against the balance at once.
        assertEquals("\u20b9.60", ((TextView) home.findViewById(R.id.avlblnc)).getText().toString());
        // ApiServer lists history newest first, so row 0 is this request.
        JSONArray rows = call("balanceHistory", "user_id", user.getString("user_id")).getJSONArray("content");
        assertEquals("paytm", rows.getJSONObject(0).getString("name"));
        assertEquals("40", rows.getJSONObject(0).getString("point"));
        assertEquals("Pending", rows.getJSONObject(0).getString("status"));
    }

    @Test
    public void aDroppedConnectionHidesTheProgressAndSaysSo() throws Exception {
        signIn("Ojas");
        HomeActivity home = home();
        dropConnection();
        home.findViewById(R.id.ivReedeem105).performClick();
        // Opening the screen and sending both need the network, so each must raise the network
        // dialog.
        waitForNetworkDialog();
        request(home, "40");
        waitForNetworkDialog();
    }

    @Test
    public void anEmptyAmountIsRefused() throws Exception {
        signIn("Om");
        request(redeem(), "");
        assertEquals("  Please enter your amount...  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreThanTheBalanceShowsTheServersMessage() throws Exception {
        JSONObject user = signIn("Pooja");
        request(redeem(), "150");
        waitFor(() -> dialogText().contains("Your available balance is 100 coins."));
        // 150 exceeds the 100 welcome coins, so ApiServer refuses before adding a row and the
        // balance stays 100.
        assertEquals("100", call("menuRequest", "user_id", user.getString("user_id"), "version_code", "1").getString("balance"));
    }
}
