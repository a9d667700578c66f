/*
 * Gathers one-line calls to newer platform signatures: notification channel creation and lookup,
 * receiver registration with explicit export flags, a one-shot vibration and a class loader over
 * in-memory dex bytes.
 */
package app.storage.files;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;

import com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

/**
 * Utility wrappers for Android API methods that require API level guards.
 */
public abstract class SystemApiCompat {

   public static NotificationChannel createOfflineChannel(int importance) {
      // This channel id must match the one that getOfflineChannel looks up.
      return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
   }

   public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
      return manager.getNotificationChannel("com.google.android.gms.availability");
   }

   public static NotificationChannel getOfflineChannel(NotificationManager manager) {
      return manager.getNotificationChannel("offline_notification_channel");
   }

   public static void hideChannelBadge(NotificationChannel channel) {
      channel.setShowBadge(false);
   }

   public static void registerAdReceiver(Context context, IPMiBroadcastReceiver receiver, IntentFilter filter) {
      // Flag 2 is Context.RECEIVER_EXPORTED, the same flag used by registerExportedReceiver.
      context.registerReceiver(receiver, filter, 2);
   }

   public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter, 2);
   }

   public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot deliver broadcasts to this
      // receiver.
      context.registerReceiver(receiver, filter, 4);
   }

   public static void stubVoid() {
   }

   public static void stubVoidAlt() {
   }

   public static VibrationEffect oneShotVibration(long l) {
      // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE, and the first argument is the
      // duration in milliseconds.
      return VibrationEffect.createOneShot(l, -1);
   }

   public static InMemoryDexClassLoader createInMemoryLoader(ByteBuffer buffer, ClassLoader parent) {
      // Classes are defined from the dex bytes in buffer, and lookups go to parent first.
      return new InMemoryDexClassLoader(buffer, parent);
   }
}
