/*
 * Opens a web view on the URL that YoutubeActivity stored through mApp.setShareYoutube. JavaScript
 * is enabled and a desktop browser user-agent string is sent. The page starts zoomed out on a wide
 * viewport, with pinch zoom but no on-screen zoom buttons.
 */
package com.mellaLin.conferanceData.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.Logger;
import com.mellaLin.conferanceData.utils.mApp;

public class YoutubeWebviewActivity extends AppCompatActivity {

    private WebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_webview);

        webView = (WebView) this.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        // Returning false keeps every link click inside this WebView rather than handing the URL
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // Identifies the view as a desktop Linux Firefox browser, so servers that check the user
        // agent send their desktop pages.
        String customUA = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
        webSettings.setUserAgentString(customUA);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // Starts at 50 percent scale, matching the zoomed-out wide-viewport settings around it.
        webView.setInitialScale(50);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Reads the stored value on each creation, so it shows whatever the last successful
        // request in YoutubeActivity saved.
        webView.loadUrl(mApp.getShareYoutube());
        Logger.logDebug("msg","YoutubeActivity.YoutubeSubscribe :- "+mApp.getShareYoutube());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
