/*
 * Checks the rewarded video on ExtraTaskActivity. A finished video adds 10 coins to the stored
 * balance and shows an earned toast. It also raises the local success counter. The ad's listener
 * is then swapped for a proxy that forwards every callback to the activity except onRewarded,
 * which acts as a video closed early. That run must raise only the fail counter, leave the balance
 * at 110, and match the counters the server keeps for Task1.
 */
package com.mellaLin.conferanceData.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mellaLin.conferanceData.AppTestBase;
import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class ExtraTaskActivityTest extends AppTestBase {

    @Test
    public void rewardedVideoIsCreditedAndOneClosedEarlyIsReportedAsFailed() throws Exception {
        JSONObject user = signIn("Zoe");
        HomeActivity home = home();
        home.findViewById(R.id.ivExtraTask).performClick();
        ExtraTaskActivity extra = (ExtraTaskActivity) follow(home);
        // The content sits between two ad views, so the joined screen text starts and ends with an
        // Ad entry.
        assertTrue(screen(extra), screen(extra).startsWith("Ad | ") && screen(extra).endsWith(" | Ad | "));

        extra.findViewById(R.id.tvPlayVideo).performClick();
        // The balance becomes 110 once the 10 earned coins are added.
        waitFor(() -> mApp.getBalance().equals("110"));
        assertEquals("  You earned 10 coins.  ", ShadowToast.getTextOfLatestToast());
        assertEquals("5", mApp.getTotalVideo());
        assertEquals("1", mApp.getSuccessVideo());

        // the user closes the next video before its reward: the SDK then skips onRewarded
        Field ad = ExtraTaskActivity.class.getDeclaredField("rewardedAd");
        // rewardedAd is read with get(null), so it is a static field; setAccessible is needed
        // because it is not public.
        ad.setAccessible(true);
        ((RewardedVideoAd) ad.get(null)).setRewardedVideoAdListener((RewardedVideoAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {RewardedVideoAdListener.class},
                (proxy, method, args) -> method.getName().equals("onRewarded") ? null : method.invoke(extra, args)));
        extra.findViewById(R.id.tvPlayVideo).performClick();
        // Without onRewarded the activity counts the closed video as failed instead of paying it.
        waitFor(() -> mApp.getFailVideo().equals("1"));
        assertEquals("  Video not finished, no coins this time.  ", ShadowToast.getTextOfLatestToast());
        assertEquals("110", mApp.getBalance());
        // The server keeps its own per-task counters, which must agree with the local ones.
        JSONObject counters = call("getClickConfigs", "user_id", user.getString("user_id"), "task_name", "Task1");
        assertEquals("1", counters.getString("successVideo"));
        assertEquals("1", counters.getString("failVideo"));
    }
}
