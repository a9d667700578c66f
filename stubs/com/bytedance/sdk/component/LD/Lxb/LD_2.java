// Stand-in for the Call of Pangle's bundled HTTP client (shrunk to
// com.bytedance.sdk.component.LD.Lxb.LD_2): one HTTP exchange, handed back to its callback (lk_2)
// with the answer. The stand-in SDK makes no requests; nothing is called on a call.
package com.bytedance.sdk.component.LD.Lxb;

public interface LD_2 {
}
