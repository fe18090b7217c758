// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.audio.AudioCapabilitiesReceiver): register() calls
// the listener back at once with the current capabilities, and again whenever an HDMI audio plug changes them.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                report(AudioCapabilities.fromPlugIntent(intent));
            }
        }
    };
    private AudioCapabilities current;
    private boolean registered;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        Intent sticky = null;
        if (!registered) {
            registered = true;
            // The receiver is registered on every API level here, whereas the library's class
            // listens only from API 21, where this broadcast exists.
            sticky = context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        }
        current = null;
        report(AudioCapabilities.fromPlugIntent(sticky));
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    private void report(AudioCapabilities capabilities) {
        if (!capabilities.equals(current)) {
            current = capabilities;
            listener.onAudioCapabilitiesChanged(capabilities);
        }
    }
}
