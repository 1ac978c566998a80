/*
 * Chooses where call audio plays and switches it as devices come and go. Bluetooth headset wins,
 * then a wired or USB headset, else the speakerphone. start() registers a broadcast receiver for
 * headset plug and Bluetooth headset connection changes, plus an AudioDeviceCallback on API 23+,
 * then routes once. Every trigger, including refreshRoute(), goes through updateRoute(), which
 * posts the decision to the main looper so checks and switches run one at a time. stop() removes
 * all listeners and leaves the speaker off and SCO stopped.
 */
package com.sy.westudy.live.model

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

class AudioRouteController(private val context: Context) {

    companion object {
        private const val TAG = "AudioRouteController"
    }

    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Makes repeated start() or stop() calls no-ops, so listeners are never registered twice or
     * unregistered while not registered.
     */
    private var isStarted = false

    /**
     * One receiver serves both intent filters; it ignores the intent's contents and simply
     * re-checks the current devices.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateRoute()
        }
    }

    /**
     * Null below API 23; the `!!` uses in start() and stop() sit behind the same version check.
     */
    private val deviceCallback: AudioDeviceCallback? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            object : AudioDeviceCallback() {
                override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                    updateRoute()
                }

                override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                    updateRoute()
                }
            }
        } else null

    fun start() {
        if (isStarted) return
        isStarted = true

        context.registerReceiver(
            headsetReceiver,
            IntentFilter(Intent.ACTION_HEADSET_PLUG)
        )

        val btFilter = IntentFilter().apply {
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }
        // The same receiver is registered a second time with a different filter rather than one
        // combined filter.
        context.registerReceiver(headsetReceiver, btFilter)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.registerAudioDeviceCallback(deviceCallback!!, mainHandler)
        }

        // Applies the route for devices already present, without waiting for a plug or connection
        // event.
        updateRoute()
    }

    fun stop() {
        if (!isStarted) return
        isStarted = false

        // A single unregister removes both filter registrations made in start().
        context.unregisterReceiver(headsetReceiver)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback!!)
        }

        // Whatever route was active, stop() always ends with the speakerphone off and SCO stopped.
        audioManager.isSpeakerphoneOn = false
        stopBluetoothSco()
        Log.i(TAG, "stop")
    }

    fun refreshRoute() {
        if (!isStarted) return
        Log.i(TAG, "refreshRoute")
        updateRoute()
    }

    private fun updateRoute() {
        // Device state is read when the posted block runs, not when the trigger fired, so bursts
        // of events each apply the latest state.
        mainHandler.post {
            val hasWiredHeadset = isWiredHeadsetOn()
            val hasBluetooth = isBluetoothHeadsetConnected()

            Log.i(
                TAG,
                "updateRoute: hasWiredHeadset=$hasWiredHeadset, hasBluetooth=$hasBluetooth"
            )

            // If both a Bluetooth and a wired headset are connected, Bluetooth is chosen.
            when {
                hasBluetooth -> routeToBluetooth()
                hasWiredHeadset -> routeToWiredHeadset()
                else -> routeToSpeaker()
            }
        }
    }

    private fun isWiredHeadsetOn(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            // USB headsets and generic USB audio devices are treated the same as wired headsets.
            devices.any {
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                it.type == AudioDeviceInfo.TYPE_USB_HEADSET ||
                it.type == AudioDeviceInfo.TYPE_USB_DEVICE
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.isWiredHeadsetOn
        }
    }

    private fun isBluetoothHeadsetConnected(): Boolean {
        // With no Bluetooth adapter the result is false, so routing falls back to wired headset or
        // speaker.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                BluetoothProfile.STATE_CONNECTED
    }

    private fun routeToSpeaker() {
        stopBluetoothSco()
        audioManager.isSpeakerphoneOn = true
    }

    private fun routeToWiredHeadset() {
        stopBluetoothSco()
        audioManager.isSpeakerphoneOn = false
    }

    private fun routeToBluetooth() {
        audioManager.isSpeakerphoneOn = false
        // A failure to start SCO is swallowed, and the SCO flag below is still set.
        try {
            audioManager.startBluetoothSco()
        } catch (_: Exception) { }
        audioManager.isBluetoothScoOn = true
        Log.i(TAG, "routeToBluetooth")
    }

    /**
     * Called on every non-Bluetooth route, even when SCO was never started; both steps share one
     * try, so a throw from the first skips the second.
     */
    private fun stopBluetoothSco() {
        try {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        } catch (_: Exception) { }
    }
}
