/*
 * Sets player volume when applied to a player wrapper, and reports a volume change when invoked on
 * a player listener.
 */
package app.tasks;

import androidx.media3.common.Player;
import app.session.PlayerWrapper;
import events.Invocable;
import app.util.ObjectConsumer;
import androidx.media3.common.util.Util;

public final class VolumeConsumer implements ObjectConsumer, Invocable {
   public final int mode;
   public final float volume;

   @Override
   public void accept(Object listener) {
      int mode = this.mode;
      switch (mode) {
         // Mode 1 hands the volume to the wrapper's own setter; any other mode updates the player
         // here.
         case 1: {
            PlayerWrapper player = (PlayerWrapper) listener;
            float volume = this.volume;
            player.setVolume(volume);
            return;
         }
         default: {
            PlayerWrapper wrapper = (PlayerWrapper) listener;
            float volume = this.volume;
            wrapper.checkThread();
            PlayerImpl player = (PlayerImpl) wrapper.player;
            player.verifyApplicationThread();
            // Clamps to the range 0 to 1, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0; an unchanged
            // value sends no message and no event.
            float clamped = Util.constrainValue(volume, 0.0F, 1.0F);
            if (player.volume != clamped) {
               player.volume = clamped;
               // Renderers get the clamped volume times the scaler's factor, e.g. 0.8 with factor
               // 0.5 gives 0.4, while listeners are told the unscaled 0.8.
               player.sendRendererMessage(1, 2, player.volumeScaler.factor * clamped);
               // The event is a mode-0 VolumeConsumer whose invoke passes the clamped volume to
               // onVolumeChanged.
               VolumeConsumer event = new VolumeConsumer(clamped, 0);
               player.listeners.sendEvent(22, event);
            }
            return;
         }
      }
   }

   @Override
   public void invoke(Object listener) {
      Player.Listener thisListener = (Player.Listener)listener;
      float volume = this.volume;
      float level = volume;
      thisListener.onVolumeChanged(level);
   }

   public VolumeConsumer(float volume, int mode) {
      this.mode = mode;
      this.volume = volume;
   }
}
