/*
 * Drives the signed-in home screen to its asset-article list and checks both the list and the
 * reader it opens. The test signs in, taps the home tile, reads the whole visible text through
 * screen, then clicks the second row and follows the activity that click started.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.junit.Test;

public class InsurancePolicyFragmentTest extends AppTestBase {

    @Test
    public void homeListsTheAssetArticlesAndATapOpensOne() throws Exception {
        signIn("Ivy");
        HomeActivity home = home();
        home.findViewById(R.id.ivHome105).performClick();
        // Waiting for exactly three laid-out rows keeps the text checks from running against a
        // half-filled list.
        waitFor(() -> home.findViewById(R.id.rcvInsurancePolicy) != null
                && ((RecyclerView) home.findViewById(R.id.rcvInsurancePolicy)).getChildCount() == 3);
        String shown = screen(home);
        assertTrue(shown, shown.contains(" | 100 | 1. What is a mortgage? | A mortgage is a loan"));
        assertTrue(shown, shown.contains(" | 2. Fixed or floating rate | A fixed rate stays the same"));
        // The third article's body is not pinned down; only its title and the closing banner are.
        assertTrue(shown, shown.contains(" | 3. Down payment | ") && shown.endsWith(" | Ad | "));

        ((RecyclerView) home.findViewById(R.id.rcvInsurancePolicy)).getChildAt(1).performClick();
        Activity read = follow(home);
        assertEquals(ReadPolicyActivity.class, read.getClass());
        assertEquals("Ad | Fixed or floating rate | A fixed rate stays the same for an agreed period. "
                + "A floating rate moves with the market.\n | Ad | ", screen(read));
    }
}
