// Stand-in for the Vungle SDK's ad payload store (shrunk to com.vungle.ads.internal.r_2): the ad
// payloads the SDK has received, kept for their ads. The stand-in never receives one from a
// server; b(payload) keeps the payload it is handed and returns it.
package com.vungle.ads.internal;

import java.util.ArrayList;
import java.util.List;

import unsigned.AdPayload;

public final class r_2 {

    private static final List<AdPayload> PAYLOADS = new ArrayList<>();

    private r_2() {
    }

    public static AdPayload b(AdPayload payload) {
        synchronized (PAYLOADS) {
            if (!PAYLOADS.contains(payload)) {
                PAYLOADS.add(payload);
            }
        }
        return payload;
    }
}
