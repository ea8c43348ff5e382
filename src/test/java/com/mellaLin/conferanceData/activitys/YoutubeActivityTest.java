/*
 * Opens home, goes to the YouTube screen, presses play, and checks that the web-view screen loads
 * exactly the link the server's shareYoutube answer gives as its message.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.junit.Test;

public class YoutubeActivityTest extends AppTestBase {

    @Test
    public void playOpensTheServersVideoInTheWebView() throws Exception {
        Activity home = openHome("Sam");
        home.findViewById(R.id.ivYoutube105).performClick();
        Activity youtube = follow(home);
        youtube.findViewById(R.id.ivYoutubePlay).performClick();
        waitFor(() -> shadowOf(youtube).peekNextStartedActivity() != null);
        Activity web = follow(youtube);
        assertEquals(YoutubeWebviewActivity.class, web.getClass());
        WebView view = web.findViewById(R.id.webView);
        // The expected URL is fetched from the server the same way, so the test follows whatever
        // link the server is set up with.
        assertEquals(call("shareYoutube", "user_id", mApp.getUserIdValue()).getString("message"),
                shadowOf(view).getLastLoadedUrl());
    }
}
