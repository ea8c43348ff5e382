package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellaLin.conferanceData.AppTestBase;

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
}
