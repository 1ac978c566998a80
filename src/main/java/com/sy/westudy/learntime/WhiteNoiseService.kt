/*
 * Companion helpers turn play, pause and resume into start-service intents tagged with an action
 * string, and onStartCommand dispatches on that action to the single MediaPlayer the service
 * holds. Play replaces any earlier player with a new one for the given url. A volatile companion
 * flag mirrors whether sound is playing, so callers read it without binding. Stop clears the flag
 * directly and stops the service, whose onDestroy releases the player.
 */
package com.sy.westudy.learntime

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import android.util.Log

/**
 * Plays the focus timer's background sound (the white noise chosen in ChooseLearnTimeMusicDialog)
 * on a loop, in a started service, so that it goes on while the timer screen is in the background.
 * The timer screen drives it through play/pause/resume/stop and reads [isPlaying] back.
 */
class WhiteNoiseService : Service() {
    /**
     * Null until a play action brings a non-empty url and setup does not throw; it is set back to
     * null whenever releasePlayer runs.
     */
    private var player: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action falls through every branch and changes nothing.
        when (intent?.action) {
            ACTION_PLAY -> startPlayer(intent.getStringExtra(EXTRA_URL))
            ACTION_PAUSE -> {
                // Pause is called only when the player reports playing, so a player that is still
                // preparing is not paused; the flag is cleared either way, even with no player.
                player?.let { if (it.isPlaying) it.pause() }
                playing = false
            }
            // Resume needs an existing player; after stop, or after a play with an empty url,
            // there is none, so nothing happens and the flag stays false.
            ACTION_RESUME -> player?.let {
                it.start()
                playing = true
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing its
        // process unless start intents are pending, so the sound stays off until the next play.
        return START_NOT_STICKY
    }

    private fun startPlayer(url: String?) {
        // The old player is released first, so a second play replaces the sound instead of
        // overlapping it, and a play with a null or empty url simply stops the current sound.
        releasePlayer()
        if (url.isNullOrEmpty()) return
        val mp = MediaPlayer()
        try {
            mp.setDataSource(url)
            mp.isLooping = true
            // Playback starts in the prepared callback because prepareAsync returns before the
            // source is ready.
            mp.setOnPreparedListener {
                it.start()
                playing = true
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            mp.setOnErrorListener { _, what, extra ->
                Log.e(TAG, "play error $what/$extra: $url")
                playing = false
                true
            }
            mp.prepareAsync()
            // The player is stored only after prepareAsync returns without throwing; on an
            // exception the new player is released and player stays null.
            player = mp
        } catch (e: Exception) {
            Log.e(TAG, "play: $url", e)
            mp.release()
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        playing = false
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "WhiteNoiseService"
        private const val ACTION_PLAY = "com.sy.westudy.learntime.WHITE_NOISE_PLAY"
        private const val ACTION_PAUSE = "com.sy.westudy.learntime.WHITE_NOISE_PAUSE"
        private const val ACTION_RESUME = "com.sy.westudy.learntime.WHITE_NOISE_RESUME"
        private const val EXTRA_URL = "url"

        @Volatile
        private var playing = false

        @JvmStatic
        fun play(context: Context, name: String?, url: String?) {
            Log.d(TAG, "play: $name")
            send(context, Intent(context, WhiteNoiseService::class.java).setAction(ACTION_PLAY).putExtra(EXTRA_URL, url))
        }

        @JvmStatic
        fun pause(context: Context) {
            send(context, Intent(context, WhiteNoiseService::class.java).setAction(ACTION_PAUSE))
        }

        @JvmStatic
        fun resume(context: Context) {
            send(context, Intent(context, WhiteNoiseService::class.java).setAction(ACTION_RESUME))
        }

        @JvmStatic
        fun stop(context: Context) {
            // The flag is cleared at once because onDestroy, which also clears it, runs only
            // later, and not at all if the service is not running.
            playing = false
            context.stopService(Intent(context, WhiteNoiseService::class.java))
        }

        @JvmStatic
        fun isPlaying(): Boolean = playing

        private fun send(context: Context, intent: Intent) {
            try {
                context.startService(intent)
            } catch (e: IllegalStateException) {
                // A background app may not start services; the sound is then left as it is.
                Log.e(TAG, "startService: ${intent.action}", e)
            }
        }
    }
}
