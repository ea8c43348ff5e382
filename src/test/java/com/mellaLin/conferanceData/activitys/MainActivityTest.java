package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        signIn("Sunil");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tvLogout).performClick();
        assertFalse(mApp.isLoggedIn());
        assertEquals("", mApp.getUserIdValue());
        assertEquals(LoginActivity.class, follow(main).getClass());
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        passSeconds(3);
        assertEquals(HomeActivity_IN.class, nextStarted(splash)); // the next launch is logged out
    }
}
