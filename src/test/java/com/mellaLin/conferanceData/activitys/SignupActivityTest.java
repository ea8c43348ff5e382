/*
 * Covers registration from the logged-out entry screen. fill opens the sign-up form from the entry
 * screen, fills name, email, mobile, password and referral code, and submits. One test follows a
 * complete sign-up through the splash to the start screen; the other leaves a field empty.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignupActivityTest extends AppTestBase {

    private static Activity fill(String name, String mobile, String referralCode) {
        HomeActivity_IN entry = launch(HomeActivity_IN.class);
        entry.findViewById(R.id.regbtn).performClick();
        Activity signup = follow(entry);
        ((EditText) signup.findViewById(R.id.etName)).setText(name);
        ((EditText) signup.findViewById(R.id.etEmail)).setText(name + "@example.com");
        ((EditText) signup.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) signup.findViewById(R.id.etPassword)).setText("pass123");
        ((EditText) signup.findViewById(R.id.etReferralCode)).setText(referralCode);
        signup.findViewById(R.id.btnSignup).performClick();
        return signup;
    }

    @Test
    public void newAccountWithAReferralCodeReachesTheStartScreen() throws Exception {
        // A leader account is registered straight on the server; its PIN is the referral code the
        // new user enters.
        String code = call("register", "username", "Leader", "email", "l@example.com",
                "mobile", newMobile(), "password", "x").getString("pin");
        String mobile = newMobile();
        Activity signup = fill("Meera", mobile, code);
        // The form finishes only once registration succeeds, handing over to the splash.
        waitFor(signup::isFinishing);
        Activity splash = follow(signup);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        waitFor(() -> !mApp.getBalance().isEmpty());
        passSeconds(3);
        Activity start = follow(splash);
        assertTrue(screen(start), screen(start).contains("Welcome Meera"));
        assertEquals(mobile, mApp.getMobileNo());
        assertEquals("125", mApp.getBalance()); // welcome credit plus the friend bonus of the code
        // Logging in on the server with the typed password proves the account was created with it.
        assertEquals("success", call("login", "mobile", mobile, "password", "pass123").getString("status"));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() throws Exception {
        // An empty name is caught by the form itself: a toast, no finish and no started activity.
        Activity signup = fill("", newMobile(), "");
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(signup.isFinishing());
        assertNull(nextStarted(signup));
    }
}
