/*
 * Checks the Balance Request screen that MainActivity opens from the home screen's request button.
 * After the user earns 1000, the third amount option is refused as too costly. The first option,
 * which pairs with Paytm, goes through a confirm dialog. The shown balance then drops to 100, and
 * the server's history records the request. A second test drops the connection before the screen
 * opens, so the offers never load; pressing request then only shows a wait toast.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CashBackCoinFragmentTest extends AppTestBase {

    @Test
    public void voucherRequestNeedsEnoughCoinsAndLowersTheBalance() throws Exception {
        String id = signIn("Uma").getString("user_id");
        // Enough for the first amount option but, as the test expects, not for the third.
        earn(id, 1000);
        HomeActivity home = home();
        home.findViewById(R.id.ivRequest).performClick();
        MainActivity main = (MainActivity) follow(home);
        waitFor(() -> screen(main).contains("Google Play"));
        assertTrue(screen(main), screen(main).contains("Balance Request"));
        Spinner amounts = main.findViewById(R.id.spinAmount), types = main.findViewById(R.id.spinPaymentType);

        // Picking an amount moves the payment-type spinner to the matching position, so the wait
        // checks that the linked selection followed.
        amounts.setSelection(2);
        waitFor(() -> types.getSelectedItemPosition() == 2);
        request(main);
        assertTrue(dialogText(), dialogText().contains("Not enough money in your account!!!"));

        amounts.setSelection(0);
        waitFor(() -> "Paytm".equals(types.getSelectedItem()));
        request(main);
        // The dialog that replaces the confirmation reports the outcome; a pending state means the
        // request was accepted.
        waitFor(() -> dialogText().contains("Pending"));
        // balanceText is a static view on MainActivity, so the updated balance is read without
        // holding the fragment.
        assertEquals("100", MainActivity.balanceText.getText().toString());
        // Only the second request was accepted, so it is the sole history row at index 0.
        JSONObject row = call("balanceHistory", "user_id", id).getJSONArray("content").getJSONObject(0);
        // Payment name, points charged and final amount, expected as Paytm, 1000 and 10.
        assertEquals("Paytm 1000 10", row.getString("name") + " " + row.getString("point") + " " + row.getString("final_amount"));
    }

    @Test
    public void aRequestBeforeTheOffersLoadAsksToWait() throws Exception {
        signIn("Vani");
        HomeActivity home = home();
        dropConnection();
        home.findViewById(R.id.ivRequest).performClick();
        MainActivity main = (MainActivity) follow(home);
        // Pending work is run after the connection was dropped, so the screen is idle with no
        // offers before the click.
        settle();
        main.findViewById(R.id.btnPaymentRequest).performClick();
        assertEquals("  Wait until load data...  ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks request, checks and accepts the confirm dialog, then waits until a new dialog
     * replaces it, so dialogText afterwards reads the result rather than the question.
     */
    private static void request(MainActivity main) {
        main.findViewById(R.id.btnPaymentRequest).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogText(), dialogText().contains("Do you want to request for payment?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
    }
}
