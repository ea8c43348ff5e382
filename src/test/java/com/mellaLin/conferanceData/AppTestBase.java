package com.mellaLin.conferanceData;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellaLin.conferanceData.activitys.HomeActivity;
import com.mellaLin.conferanceData.activitys.SplashScreenActivity;
import com.mellaLin.conferanceData.api.RetrofitClient;
import com.mellaLin.conferanceData.utils.mApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * Shared by the screen tests: the stub server (stubs/server) runs once per JVM on a free loopback
 * port, and the app is pointed at it through AppConfig's setting before its first call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.TextToastShadow.class)
public abstract class AppTestBase {

    private static Process server;

    /**
     * Android gives a text toast its view up to target 29 (the app's target is 27, and
     * AppUtils.showToast styles that view); Robolectric's toast has none, so the host adds it.
     */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
            return toast;
        }
    }

    /**
     * The counter is seeded from the clock so that runs against a server that keeps its accounts
     * do not reuse mobile numbers.
     */
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 1_000_000_000L);

    @BeforeClass
    public static void startServer() throws Exception {
        // A baseUrl given from outside means a server is already running, so none is started here.
        if (System.getProperty("conferanceData.baseUrl") != null) return;
        // Port 0 lets the stub choose a free port. Its first output line must end with that port
        // number after the last space.
        server = new ProcessBuilder("java", "stubs/server/ApiServer.java", "0")
                .redirectErrorStream(true).start();
        // This hook ends the stub even when the JVM stops without stopServer.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // This must be set before any app class reads AppConfig.BASE_URL, which is fixed once
        // loaded.
        System.setProperty("conferanceData.baseUrl",
                "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/");
    }

    protected static void stopServer() {
        server.destroy();
    }

    /**
     * Each test is a fresh app process: Glide's singleton would otherwise keep loads whose results
     * were posted to the previous test's main looper, and a later load of the same image never ends.
     */
    @Before
    public void dropGlide() throws Exception {
        // tearDown is private and is reached by reflection.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * From here to the test's end, the app's server calls fail on the way, as on a dropped
     * connection: the app's shared Retrofit is pointed at a closed loopback port.
     */
    protected static void dropConnection() throws Exception {
        int port;
        // A free port is bound and closed at once, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + port + "/");
    }

    /** From here to the test's end, the app's server calls go to that root. */
    protected static void pointAppAt(String baseUrl) throws Exception {
        Field instance = RetrofitClient.class.getDeclaredField("retrofitInstance");
        instance.setAccessible(true);
        // Null puts the field back, as reconnect does after every test.
        instance.set(null, baseUrl == null ? null : new Retrofit.Builder().baseUrl(baseUrl).build());
    }

    @After
    public void reconnect() throws Exception {
        pointAppAt(null);
    }

    /** Calls the server directly, as the app would: a form POST; answers its JSON. */
    protected static JSONObject call(String method, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                // Fields come as name, value pairs. An odd count throws on the last name. Only
                // values are URL-encoded.
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(
                    System.getProperty("conferanceData.baseUrl") + method).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) body.append(l);
            }
            // The body must be one JSON object. Any failure, including an HTTP error status,
            // becomes an AssertionError.
            return new JSONObject(body.toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String newMobile() {
        // This gives "9" and nine digits, always 10 in all, to pass the app's mobile check. A
        // counter of 42 gives 9000000042.
        return String.format("9%09d", MOBILES.incrementAndGet() % 1_000_000_000L);
    }

    /** A new account on the server, with its session stored as the login screen stores it. */
    protected static JSONObject signIn(String name, String referralCode) throws Exception {
        JSONObject user = call("register", "username", name, "email", name + "@example.com",
                "mobile", newMobile(), "password", "secret", "referral_code", referralCode);
        mApp.setUserId(user.getString("user_id"));
        mApp.setUsername(user.getString("username"));
        mApp.setEmail(user.getString("email"));
        mApp.setMobileNo(user.getString("mobile_no"));
        mApp.setPin(user.getString("pin"));
        mApp.setUserToken(user.getString("token"));
        mApp.setLoggedIn(true);
        return user;
    }

    protected static JSONObject signIn(String name) throws Exception {
        return signIn(name, "");
    }

    /** Gives the account that many coins more, earned as one Task1 impression credit. */
    protected static void earn(String userId, int coins) {
        // The credit is raised for one call only and set back to 5 in finally, even when the call
        // fails.
        call("admin/settings", "credit_impression", String.valueOf(coins));
        try {
            call("addTImp", "user_id", userId, "impression_flag", "1", "wifi_flag", "1", "task_name", "Task1");
        } finally {
            call("admin/settings", "credit_impression", "5");
        }
    }

    /** The Start screen, reached as the signed-in user reaches it: Splash (menu request), then Start. */
    protected static Activity startScreen() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // This waits until mApp holds a balance, then runs 3 seconds of the app's timers before
        // following the next screen.
        waitFor(() -> !mApp.getBalance().isEmpty());
        passSeconds(3);
        return follow(splash);
    }

    /** The Home screen, reached from the Start screen's Start button. */
    protected static HomeActivity home() {
        Activity start = startScreen();
        start.findViewById(R.id.llStart).performClick();
        return (HomeActivity) follow(start);
    }

    /** A new user's way to the dashboard. */
    protected static HomeActivity openHome(String name) throws Exception {
        signIn(name);
        return home();
    }

    /** Reports impressions of the task as done, straight to the server, until its daily target is reached. */
    protected static void reachImpressionTarget(String userId, String task) throws Exception {
        // The loop ends only when getTask answers something other than success.
        while (call("getTask", "user_id", userId, "task_name", task).getString("status").equals("success")) {
            call("addTImp", "user_id", userId, "impression_flag", "1", "wifi_flag", "0", "task_name", task);
        }
    }

    /** Runs the main looper, as the phone would, until the condition holds (server answers arrive). */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait has a 15-second wall-clock limit. The looper is idled and the condition checked
        // about every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second, so that answers on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition is only the clock, so the looper simply keeps running for one real second.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the app's "Network Info." dialog and checks that it is the one dialog showing (no progress left). */
    protected static void waitForNetworkDialog() {
        waitFor(() -> dialogText().contains("Please check your internet connection!!!"));
        // A progress dialog left showing would make this count 2.
        long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        if (showing != 1) throw new AssertionError(showing + " dialogs showing");
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Lets the app's own timers run for that many seconds. */
    protected static void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** The screen that the app started last, started as the system would start it. */
    protected static Activity follow(Activity from) {
        // Reading the next started intent consumes it, so a second call returns the intent after
        // it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no screen was started from " + from);
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the activity starts another screen (e.g. after a server answer); that intent. */
    protected static Intent waitForStarted(Activity from) {
        Intent[] next = {null};
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static Class<?> nextStarted(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /** The visible texts of a view tree, in order, separated by " | ". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden or gone views add no text, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // With no dialog, or only a dismissed one, this gives an empty string.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }
}
