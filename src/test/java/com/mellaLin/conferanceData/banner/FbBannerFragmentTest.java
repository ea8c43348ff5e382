/*
 * Opens the main screen at position 0 and checks that its Facebook banner container holds just the
 * AdView's "Ad" label and nothing beside it.
 */
package com.mellaLin.conferanceData.banner;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.MainActivity;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;

public class FbBannerFragmentTest extends AppTestBase {

    @Test
    public void joinScreenBannerLoads() throws Exception {
        signIn("Fay");
        mApp.setCurrentPosition(0);
        MainActivity main = launch(MainActivity.class);
        // The container can be absent right after launch, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.bannerAdContainer) != null);
        View banner = main.findViewById(R.id.myContainer_fbBanner);
        assertEquals("Ad | ", texts(banner)); // the ad, no status, no refresh button
    }
}
