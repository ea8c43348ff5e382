/*
 * Signs a user in, opens the start screen and checks that it greets the user by name, quotes the
 * referral code the server issued, shows the FAQ and a banner, that the start button opens the
 * home screen, and that back asks before exiting.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.json.JSONObject;
import org.junit.Test;

public class StartActivityTest extends AppTestBase {

    @Test
    public void welcomeJoinTextFaqAndBannerThenStartOpensHome() throws Exception {
        JSONObject user = signIn("Devi");
        StartActivity start = launch(StartActivity.class);
        waitFor(() -> screen(start).contains("How do I earn coins?"));
        String shown = screen(start);
        assertTrue(shown, shown.contains("Welcome Devi"));
        // The pin comes from the sign-in answer, so the join text must quote this user's own code.
        assertTrue(shown, shown.contains("code \"" + user.getString("pin") + "\"."));
        assertEquals("Ad | ", texts(start.findViewById(R.id.adView_View))); // the banner box
        start.findViewById(R.id.llStart).performClick();
        assertEquals(HomeActivity.class, nextStarted(start));
        start.onBackPressed();
        assertTrue(dialogText(), dialogText().contains("Are you sure you want to exit?"));
    }
}
