package com.bumptech.glide.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import app.tasks.NoisyAudioReceiver;
import app.tasks.ComponentListener;

/**
 * Pauses playback when audio is about to become noisy (headphones unplugged): while enabled, the
 * receiver is registered and b is true; the receiver acts only while b is set.
 */
public final class u_2 {

    public final Context context;
    public final NoisyAudioReceiver receiver;
    /** Whether the receiver is registered. */
    public boolean b;

    public u_2(Context context, Handler handler, ComponentListener player) {
        this.context = context.getApplicationContext();
        this.receiver = new NoisyAudioReceiver(this, handler, player);
    }

    public void setEnabled(boolean enabled) {
        if (enabled && !b) {
            context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            b = true;
        } else if (!enabled && b) {
            context.unregisterReceiver(receiver);
            b = false;
        }
    }
}
