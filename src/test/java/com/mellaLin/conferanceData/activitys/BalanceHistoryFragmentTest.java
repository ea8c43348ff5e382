/*
 * Checks the Redeem Statement screen inside HomeActivity. Two payout requests are saved through
 * server calls, then the history grid button is clicked. The list is checked for its total, row
 * texts, pending colour and currency icons. A real touch on one row must then start
 * TransferchatActivity, which shows that request's amount, mobile number and pending state.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.json.JSONObject;
import org.junit.Test;

public class BalanceHistoryFragmentTest extends AppTestBase {

    @Test
    public void statementListsTheRequestsAndOpensOne() throws Exception {
        JSONObject user = signIn("Ramesh");
        String id = user.getString("user_id");
        // Requests of 30 and 20 are saved, so the statement total checked below is 30 + 20 = 50.
        call("savePaytmRequest", "user_id", id, "payment_option", "Paytm", "amount", "30");
        call("saveDomesticRequest", "user_id", id, "payment_type", "Paypal", "amount", "20", "final_amount", "2");
        HomeActivity home = home();
        home.findViewById(R.id.ivHistory105).performClick();
        // The Paypal name appears only once the list has loaded from the server, so waiting for it
        // keeps the asserts from reading an empty screen.
        waitFor(() -> screen(home).contains("Paypal"));
        assertEquals("Redeem Statement", home.titleView.getText().toString());
        assertTrue(screen(home), screen(home).contains("| 50 |"));

        RecyclerView list = home.findViewById(R.id.cardList);
        // The test expects the Paypal request, saved second, at position 0 and the Paytm one at
        // position 1.
        View paypal = list.getChildAt(0), paytm = list.getChildAt(1);
        // The row texts are expected in order, joined by " | ", with any date text between the
        // mobile number and the Pending status.
        assertTrue(texts(paytm), texts(paytm).matches("Paytm \\| " + user.getString("mobile_no") + " \\| .* \\| Pending \\| 30 \\| "));
        // A pending request's status is drawn in the orange #e67e22.
        assertEquals(Color.parseColor("#e67e22"), ((TextView) paytm.findViewById(R.id.txt_status_t)).getCurrentTextColor());
        assertEquals(R.drawable.ic_rupee, icon(paytm));
        assertEquals(R.drawable.ic_doller, icon(paypal));

        // A down and up pair at the row's centre, 50 ms apart, is dispatched to the RecyclerView
        // so its own touch handling sees a tap; performClick on the row would bypass that.
        float x = paytm.getX() + paytm.getWidth() / 2f, y = paytm.getY() + paytm.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity chat = follow(home);
        assertEquals(TransferchatActivity.class, chat.getClass());
        assertTrue(screen(chat), screen(chat).contains("Your amount is 30 and Mobile is " + user.getString("mobile_no")));
        assertTrue(screen(chat), screen(chat).contains("Your Query Is Pending...!!!"));
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the row's money-type drawable was
     * created from, so it can be compared with R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivMoneyType)).getDrawable()).getCreatedFromResId();
    }
}
