/*
 * Gives the device's current battery extras as a Bundle and a fixed, read-only list of the three
 * plug-type constants (AC, USB, wireless). getBatteryInfo reads the sticky battery broadcast on
 * every call and keeps no state between calls.
 */
package app.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.App;
import lists.ListUtils;

public abstract class BatteryInfo {

    public final static List flags;

    static {
        Object[] values = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_PLUGGED_WIRELESS};
        ArrayList list = new ArrayList<>(3);
        Object value;
        // The update step runs after the body has assigned value and passes it to
        // ListUtils.addAndAdvance. The int that call returns becomes the next i.
        for (int i = 0; i < 3; i = ListUtils.addAndAdvance(value, list, value, i, 1)) {
            value = values[i];
        }
        flags = Collections.unmodifiableList(list);
    }

    public static Bundle getBatteryInfo() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing to later updates.
        Intent batteryStatus = App.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Bundle infos = batteryStatus != null ? batteryStatus.getExtras() : null;
        // With no broadcast or no extras, callers still get a Bundle: level 100 of scale 100 on AC
        // power, which reads as a full, plugged-in battery.
        if (infos == null) {
            infos = new Bundle();
            infos.putInt(BatteryManager.EXTRA_LEVEL, 100);
            infos.putInt(BatteryManager.EXTRA_SCALE, 100);
            infos.putInt(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        }
        return infos;
    }
}
