package capabilities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.audio.AudioCapabilities;

import provider.ProviderHolder;

/**
 * Reads the device's audio output capabilities (media3 AudioCapabilities) after an HDMI audio
 * plug broadcast, for the given audio attributes and the device audio is routed to (held in
 * routedDevice, null when unknown).
 */
public final class CapabilitiesInfo {

    private CapabilitiesInfo() {
    }

    public static AudioCapabilities fromIntent(Context context, Intent intent, AudioAttributes attributes,
                                               ProviderHolder routedDevice) {
        AudioDeviceInfo device = routedDevice != null ? (AudioDeviceInfo) routedDevice.value : null;
        return AudioCapabilities.getCapabilities(context, attributes, device);
    }
}
