/*
 * Checks the MyChain screen: the signed-in user's PIN is used as the referral code of two accounts
 * registered straight on the server, then the home team tile must show the referral count and both
 * members with their mobile numbers and an Active status.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.json.JSONObject;
import org.junit.Test;

public class MyTeamFragmentTest extends AppTestBase {

    @Test
    public void myChainListsTheMembersWhoUsedMyCode() throws Exception {
        // The PIN doubles as the referral code other accounts give at registration.
        String pin = signIn("Suresh").getString("pin");
        JSONObject asha = call("register", "username", "Asha", "email", "asha@example.com", "mobile", newMobile(),
                "password", "secret", "referral_code", pin);
        JSONObject bala = call("register", "username", "Bala", "email", "bala@example.com", "mobile", newMobile(),
                "password", "secret", "referral_code", pin);
        HomeActivity home = home();
        home.findViewById(R.id.ivMyTeam105).performClick();
        // Waiting for Bala's name lets the list finish loading before its text is read.
        waitFor(() -> screen(home).contains("Bala"));
        assertEquals("MyChain", home.titleView.getText().toString());
        String team = screen(home);
        assertTrue(team, team.contains("You have referred 2 members"));
        assertTrue(team, team.contains("Asha | " + asha.getString("mobile_no") + " | Active"));
        assertTrue(team, team.contains("Bala | " + bala.getString("mobile_no") + " | Active"));
    }
}
