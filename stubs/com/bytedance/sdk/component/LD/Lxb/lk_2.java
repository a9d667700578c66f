// Stand-in for the Callback of Pangle's bundled HTTP client (shrunk to
// com.bytedance.sdk.component.LD.Lxb.lk_2): told how a call ended, with the failure or with the
// response.
package com.bytedance.sdk.component.LD.Lxb;

import java.io.IOException;

public interface lk_2 {

    /** The call failed before a response arrived. */
    void Lxb(LD_2 call, IOException exception);

    /** The call got a response; the callback closes it. */
    void Lxb(LD_2 call, IeN response);
}
