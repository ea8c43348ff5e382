package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.utils.AppConstants;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void loggedOutUserReachesTheEntryScreen() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        passSeconds(3);
        Activity entry = follow(splash);
        assertEquals(HomeActivity_IN.class, entry.getClass());
        assertTrue(screen(entry), screen(entry).contains("Login"));
    }

    @Test
    public void loggedInUserGetsTheMenuThenTheStartScreen() throws Exception {
        signIn("Asha");
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        waitFor(() -> !mApp.getBalance().isEmpty());
        passSeconds(3);
        Activity start = follow(splash);
        assertEquals(StartActivity.class, start.getClass());
        assertEquals("100", mApp.getBalance());
        assertTrue(AppConstants.AdUnitIds.bannerAdUnitId != null);
        assertTrue(screen(start), screen(start).contains("Welcome Asha"));
    }
}
