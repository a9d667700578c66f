/*
 * Reacts to the platform's AUDIO_BECOMING_NOISY broadcast by posting itself to a handler. On that
 * handler's thread, it calls updatePlayback(-1, 3, false) on the player's host, but only while
 * manager.b is true.
 */
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bumptech.glide.manager.u_2;

public final class NoisyAudioReceiver extends BroadcastReceiver implements Runnable {

    public final u_2 manager;
    public final Handler handler;
    public final ComponentListener player;

    public NoisyAudioReceiver(u_2 manager, Handler handler, ComponentListener player) {
        super();

        this.manager = manager;
        this.handler = handler;
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The work is posted rather than done here, so run executes on
        // the handler's thread.
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            handler.post(this);
        }
    }

    @Override
    public final void run() {
        if (manager.b) {
            player.host.updatePlayback(-1, 3, false);
        }
    }
}
