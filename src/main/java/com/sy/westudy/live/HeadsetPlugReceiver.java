/*
 * Chooses the call audio route through AudioManager: Bluetooth headset, wired headset, or
 * loudspeaker. The constructor picks Bluetooth or the fallback from the current headset profile
 * state. onReceive follows Bluetooth headset connection changes and wired-headset plug broadcasts.
 * When Bluetooth drops, bluetoothOff prefers a wired headset over the loudspeaker. When a wired
 * headset is unplugged, headsetOff prefers Bluetooth. Each route sets SCO, speakerphone and the
 * audio mode together.
 */
package com.sy.westudy.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

@Deprecated
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    private Activity context;

    @SuppressLint({"WrongConstant", "MissingPermission"})
    public HeadsetPlugReceiver(Activity context) {
        this.context = context;
        // getDefaultAdapter returns null on devices without Bluetooth. The resulting exception is
        // caught below and only logged, so no route is applied at construction.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // 2 is BluetoothProfile.STATE_CONNECTED.
            if (2 == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                bluetoothOn();
            } else {
                bluetoothOff();
            }
        } catch (Exception e) {
            Log.e(TAG, "HeadsetPlugReceiver: err", e);
        }
    }

    public void bluetoothOff() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Sets MODE_IN_COMMUNICATION, but headsetOn or loudSpeaker then sets the mode again, so
        // the final mode comes from whichever route is chosen.
        audioManager.setMode(3);
        if (audioManager.isWiredHeadsetOn()) {
            headsetOn();
        } else {
            loudSpeaker();
        }
    }

    public void bluetoothOn() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
        // Bluetooth SCO on, speakerphone off, MODE_NORMAL.
        audioManager.setMode(0);
    }

    public void headsetOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Unlike the constructor and onReceive, this checks for a null adapter and falls back to
        // bluetoothOff.
        if (adapter != null && 2 == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
            bluetoothOn();
        } else {
            bluetoothOff();
        }
    }

    public void headsetOn() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(0);
    }

    public void loudSpeaker() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
        // MODE_IN_CALL with speakerphone on and SCO off.
        audioManager.setMode(2);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getProfileConnectionState exists from API 14 on; on older versions the broadcast is
            // ignored.
            if (Build.VERSION.SDK_INT >= 14) {
                int state = adapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                Log.i(TAG, action + ":" + state);
                // Connected (2) and connecting (1) both count as Bluetooth on, and disconnected
                // (0) as off. Any other state, such as disconnecting, changes nothing.
                if (2 != state && 1 != state) {
                    if (state == 0) {
                        Log.i(TAG, "bluetooth off");
                        bluetoothOff();
                    }
                } else {
                    Log.i(TAG, "bluetooth on");
                    bluetoothOn();
                }
            }
        } else if ("android.intent.action.HEADSET_PLUG".equals(action) && intent.hasExtra("state")) {
            // In HEADSET_PLUG, state 0 means unplugged and 1 means plugged. Other values are
            // ignored, and a broadcast without the extra is skipped by the check above.
            if (intent.getIntExtra("state", 0) == 0) {
                Log.i(TAG, "headset off");
                headsetOff();
            } else if (intent.getIntExtra("state", 0) == 1) {
                Log.i(TAG, "headset on");
                headsetOn();
            }
        }
    }
}
