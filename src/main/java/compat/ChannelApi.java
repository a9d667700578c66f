/*
 * Static one-line wrappers around NotificationChannel, with no state of their own. createChannel
 * makes a channel, and each other method sets one attribute on the channel it is given.
 */
package compat;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Builds notification channels (API 26 and later); callers check the API level first.
 */
public final class ChannelApi {

    /**
     * Private, so the class is never instantiated.
     */
    private ChannelApi() {
    }

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        // The importance is one of the NotificationManager IMPORTANCE_ levels.
        return new NotificationChannel(id, name, importance);
    }

    public static void setDescription(NotificationChannel channel, String description) {
        channel.setDescription(description);
    }

    public static void setGroup(NotificationChannel channel, String groupId) {
        channel.setGroup(groupId);
    }

    public static void setShowBadge(NotificationChannel channel, boolean showBadge) {
        channel.setShowBadge(showBadge);
    }

    public static void setSound(NotificationChannel channel, Uri sound, AudioAttributes attributes) {
        // The sound and its attributes are set together in one call.
        channel.setSound(sound, attributes);
    }

    public static void enableLights(NotificationChannel channel, boolean lights) {
        channel.enableLights(lights);
    }

    /**
     * The color is packed ARGB.
     */
    public static void setLightColor(NotificationChannel channel, int argb) {
        channel.setLightColor(argb);
    }

    /**
     * Durations in milliseconds, alternating off and on, starting with a pause.
     */
    public static void setVibrationPattern(NotificationChannel channel, long[] pattern) {
        channel.setVibrationPattern(pattern);
    }

    public static void enableVibration(NotificationChannel channel, boolean vibration) {
        channel.enableVibration(vibration);
    }
}
