/*
 * Checks that the request screen's two tabs drive its pager: it opens on the Send Request page,
 * the second tab shows the history, and the first tab returns. A Paytm request is saved on the
 * server beforehand so the history page has a Pending row to wait for.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.junit.Test;

public class RequestActivityTest extends AppTestBase {

    @Test
    public void requestAndHistoryTabsSwitchThePages() throws Exception {
        String id = signIn("Tara").getString("user_id");
        call("savePaytmRequest", "user_id", id, "payment_option", "paytm", "amount", "25");
        HomeActivity home = home();
        home.findViewById(R.id.ivRequestCoin).performClick();
        Activity request = follow(home);
        assertEquals(RequestActivity.class, request.getClass());
        ViewPager pager = request.findViewById(R.id.pager);
        // The tab layout's first child holds the tab views, so its child i is the tab for page i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) request.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(screen(request), screen(request).contains("Send Request"));

        tabs.getChildAt(1).performClick();
        waitFor(() -> screen(request).contains("Pending"));
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
