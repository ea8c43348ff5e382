/*
 * Covers logging in from the logged-out entry screen. logIn opens the entry screen, taps through
 * to the login form, types a mobile number and password and submits; account registers a user on
 * the server with the password the successful test types. The tests then check where the app goes,
 * what it stores in mApp and what it shows.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private static Activity logIn(String mobile, String password) {
        HomeActivity_IN entry = launch(HomeActivity_IN.class);
        entry.findViewById(R.id.loginbtn).performClick();
        Activity login = follow(entry);
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static JSONObject account(String name) {
        return call("register", "username", name, "email", name + "@example.com",
                "mobile", newMobile(), "password", "pass123");
    }

    @Test
    public void mobileAndPasswordReachTheStartScreen() throws Exception {
        JSONObject user = account("Kiran");
        Activity login = logIn(user.getString("mobile_no"), "pass123");
        // The login screen finishes only after a successful answer, so its finishing marks the
        // handoff to the splash screen.
        waitFor(login::isFinishing);
        Activity splash = follow(login);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        // Waiting for the balance first makes sure the splash has handled its server answer before
        // the three-second delay is passed.
        waitFor(() -> !mApp.getBalance().isEmpty());
        passSeconds(3);
        Activity start = follow(splash);
        assertTrue(screen(start), screen(start).contains("Welcome Kiran"));
        assertEquals(user.getString("user_id"), mApp.getUserIdValue());
        assertEquals(user.getString("pin"), mApp.getPin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = logIn(account("Vijay").getString("mobile_no"), "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong mobile number or password.", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(login.isFinishing());
        assertFalse(mApp.isLoggedIn());
    }

    @Test
    public void invalidMobileIsRefusedBeforeAnyCall() {
        // Five digits fail the length check in the form itself, so the toast is there without
        // waiting and the screen stays open.
        Activity login = logIn("98765", "pass123");
        assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(login.isFinishing());
    }
}
