package com.sy.westudy;

import android.media.RingtoneManager;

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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }
}
