package valnonix.apps.vd;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * NewProcessApp with the ad, remote-config and local-broadcast singletons of a new process too:
 * the ad state, the interstitial counters and gate chain, the config store, and the receivers
 * that activities of earlier tests left registered.
 */
public class AdsProcessApp extends NewProcessApp {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ads3.AdManager.instance = null;
        try {
            for (Field field : ads.AdManager.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
            clear(app.remoteconfig.ConfigManager.class, "instance");
            clear(LocalBroadcastManager.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
