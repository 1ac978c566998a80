/*
 * Standalone runner. main checks that the launcher class is on the classpath, starts a
 * BackendServer as the app's backend, and runs the start method through JUnit so that Robolectric
 * hosts the activity; it then stops the server and exits with the result. start builds the
 * launcher activity from a MAIN/LAUNCHER intent, idles the main looper, draws the decor view into
 * a PNG, and writes its visible text to a text file. Both files go into the folder passed through
 * the start.out system property.
 */
package com.sy.westudy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the launcher activity under Robolectric (the Android host) and writes what its
 * screen shows, a screenshot (start.png) and the visible text (start.txt), into the folder given.
 * The backend stand-in (stubserver.BackendServer) runs beside it on free local ports, and the host runs
 * the app as TestMainApplication, which gives it a default notification sound.
 * Not a test (its name does not end in Test): {@code mvn -B test-compile exec:exec@start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Kept as a string and loaded by reflection, so this class compiles and runs even when the
     * launcher class is absent.
     */
    static final String LAUNCHER = "com.sy.westudy.activities.LoginSelectionPage";

    public static void main(String[] args) {
        // A system property carries the folder into the JUnit run, which receives no arguments; it
        // falls back to target/start when no argument is given.
        System.setProperty("start.out", args.length > 0 ? args[0] : "target/start");
        try {
            Class.forName(LAUNCHER);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + LAUNCHER + " is not in the build yet: nothing to start.");
            return;
        }
        stubserver.BackendServer backend;
        try {
            // the app's backend stand-in, beside the app on free local ports
            backend = new stubserver.BackendServer(0).start().useAsBackend();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Backend stand-in at " + backend.baseUrl() + " and " + backend.wsUrl());
        // The run happens in this JVM, so the server started above answers the hosted activity.
        Result result = JUnitCore.runClasses(StartApp.class);
        // The server stops before the failures are printed, whatever the result.
        backend.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, so a calling script can tell success
        // from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Uses the same default as main, for a run that does not start through main.
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.sy.westudy", LAUNCHER);
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(LAUNCHER), launch)
                .setup().get();
        // Lets posted work, such as early HTTP answers and view updates, run before the screen is
        // captured.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the configured
        // qualifiers; NATIVE graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(out, "start.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Screen of " + activity.getClass().getName() + " (" + out + "/start.png):");
        System.out.print(text);
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so each line of the output is text that appears on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
