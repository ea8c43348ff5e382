/*
 * Checks the wallet screen opened from home in two cases. First, it shows the credit totals of a
 * user who joined with a friend's code and earned coins. Second, the user id is swapped for an
 * unknown one and each screen is left before the error answer arrives, which must not raise a
 * dialog.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;

public class WalletFragmentTest extends AppTestBase {

    @Test
    public void walletShowsTheServersCredits() throws Exception {
        JSONObject friend = signIn("Kiran");
        JSONObject user = signIn("Lata", friend.getString("pin"));
        earn(user.getString("user_id"), 5);
        HomeActivity home = home();
        home.findViewById(R.id.ivWallet105).performClick();
        waitFor(() -> home.findViewById(R.id.tvTotalCreadit) != null && text(home, R.id.tvTotalCreadit).length() > 0);
        assertEquals("Wallet", home.titleView.getText().toString());
        // 130 is the 100 welcome coins, ApiServer's 25-coin friend bonus for joining with Kiran's
        // code, and the 5 earned; my credit holds only those 5.
        assertEquals("\u20B9 130", text(home, R.id.tvTotalCreadit));
        assertEquals("\u20B9 5", text(home, R.id.tvMyCredit));
        assertEquals("\u20B9 100", text(home, R.id.tvWelcomeCoin));
    }

    @Test
    public void aScreenLeftBeforeAnErrorAnswerShowsNothing() throws Exception {
        signIn("Hema");
        HomeActivity home = home();
        // ApiServer answers session_expired to every user request with an id it does not know, so
        // each screen opened below gets an error answer.
        mApp.setUserId("no-such-user");
        for (int button : new int[]{R.id.ivWallet105, R.id.ivMyTeam105}) {
            home.findViewById(button).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
            home.onBackPressed();
            home.getSupportFragmentManager().executePendingTransactions();
            settle();
            assertEquals("", dialogText());
        }
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
