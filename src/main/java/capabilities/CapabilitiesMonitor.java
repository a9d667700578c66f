package capabilities;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;

import provider.ProviderHolder;

/**
 * Keeps the current audio output capabilities for a player and tells its listener when they
 * change (AppBroadcastReceiver kind 1 feeds it the HDMI audio plug broadcasts). playbackAttributes
 * are the player's audio attributes, providerHolder holds the device audio is routed to.
 */
public final class CapabilitiesMonitor {

    public final AudioCapabilitiesReceiver.Listener listener;
    public AudioAttributes playbackAttributes = AudioAttributes.DEFAULT;
    public final ProviderHolder providerHolder = new ProviderHolder();
    public AudioCapabilities capabilities;

    public CapabilitiesMonitor(AudioCapabilitiesReceiver.Listener listener) {
        this.listener = listener;
    }

    public void onCapabilitiesChanged(AudioCapabilities newCapabilities) {
        if (!newCapabilities.equals(capabilities)) {
            capabilities = newCapabilities;
            listener.onAudioCapabilitiesChanged(newCapabilities);
        }
    }
}
