package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Registers a notification channel with the system (API 26 and later). Registering an existing
 * channel again only updates its name and description.
 */
public final class ChannelRegistrar {

    private ChannelRegistrar() {
    }

    public static void createNotificationChannel(NotificationManager manager, NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }
}
