// Stand-in for the Pangle SDK's IPMiBroadcastReceiver, the receiver the SDK registers for a
// device maker's broadcasts about its ad installs. The stand-in SDK has no ads to attribute, so
// it only keeps the action of the last broadcast it was sent.
package com.bytedance.sdk.openadsdk.oem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IPMiBroadcastReceiver extends BroadcastReceiver {

    private volatile String lastAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction = intent != null ? intent.getAction() : null;
    }

    public String getLastAction() {
        return lastAction;
    }
}
