/*
 * Application subclass that Robolectric runs in place of the app's own. onCreate registers a
 * playable default notification sound after the app's own setup. onTerminate waits up to 2 s for
 * OkHttp call threads to end, then runs the main looper so their callbacks are delivered before
 * the test finishes.
 */
package com.sy.westudy;

import android.media.RingtoneManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app as Robolectric, the Android host, runs it in every test and in the start command (StartApp):
 * Robolectric picks this class (Test + the manifest's application name) in place of MainApplication.
 * It gives the host what a phone has and Robolectric lacks: a default notification sound, which the app
 * plays for a chat message (without one RingtoneManager.getRingtone answers null).
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the default notification URI as a 500 ms clip with no preparation delay, so a
        // MediaPlayer for it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Robolectric ends each test here. Calls still in flight (the test's backend is gone) answer on the
     * main looper: they answer now, in this test, and not at the start of the next one.
     */
    @Override
    public void onTerminate() {
        long end = System.currentTimeMillis() + 2000;
        // Polls the thread names every 10 ms and stops once no OkHttp call thread is left or 2 s
        // have passed.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("OkHttp http"))) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            // Runs before super.onTerminate, so the callbacks execute against an application that
            // is still alive.
            ShadowLooper.idleMainLooper();
        } catch (RuntimeException lateAnswer) {
            // a late answer of a test that has ended is not part of it
        }
        super.onTerminate();
    }
}
