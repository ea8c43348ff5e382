package com.mellaLin.conferanceData;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would (README "Start"): not a test, and not run by `mvn -B test`.
 * The base class starts the stub server and points the app at it; this class plays the host:
 * it launches the manifest's launcher activity, runs the main looper, starts each screen the app
 * asks for, then prints the screen the user sees and saves a screenshot of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Up to 8 rounds, one simulated second each. A screen started in a round is built in the
        // next, and the last activity built is the one reported.
        for (int second = 0; second < 8; second++) {
            if (intent != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
            // Real time passes so that server answers on other threads can post to the looper
            // before it runs.
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This returns null when nothing new was started. The next round then builds nothing
            // and keeps the same activity.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println(screen(activity));
        View root = activity.getWindow().getDecorView();
        // The shot takes the decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        stopServer();
    }
}
