/*
 * Checks the Messages screen in HomeActivity. Opening it loads the server's FAQ into a list and
 * sets the title. Scrolling to the fifth entry must bind an answer whose link is a URLSpan. That
 * answer uses a LinkMovementMethod so the link can be tapped.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;

import org.junit.Test;

public class FaqDetailsFragmentTest extends AppTestBase {

    @Test
    public void messagesShowTheServersFaqWithClickableLinks() throws Exception {
        signIn("Meena");
        HomeActivity home = home();
        home.findViewById(R.id.ivNotification105).performClick();
        waitFor(() -> screen(home).contains("How do I earn coins?"));
        assertEquals("Messages", home.titleView.getText().toString());
        assertTrue(screen(home), screen(home).contains("Finish the daily tasks"));

        RecyclerView list = home.findViewById(R.id.rcvMyFAQ);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the fifth item is scrolled into view and its text awaited first.
        list.scrollToPosition(4);
        waitFor(() -> screen(home).contains("Where can I ask for help?"));
        TextView answer = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tvAnawer);
        URLSpan[] links = ((Spanned) answer.getText()).getSpans(0, answer.length(), URLSpan.class);
        assertEquals("https://t.me/example", links[0].getURL());
        // Without LinkMovementMethod the spans would show but taps on them would do nothing.
        assertTrue(answer.getMovementMethod() instanceof LinkMovementMethod);
    }
}
