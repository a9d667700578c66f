// Stand-in for a Vungle SDK helper (shrunk to com.vungle.ads.internal.util.h_2) whose posted
// tasks hand a string result to a callback on the thread they run on: a(value, callback) to a
// one-argument callback, b(value, callback) to a (result, error) callback with no error.
package com.vungle.ads.internal.util;

import app.callbacks.BinaryFunction;
import app.callbacks.UnaryFunction;

public final class h_2 {

    private h_2() {
    }

    public static void a(String value, UnaryFunction callback) {
        callback.invoke(value);
    }

    public static void b(String value, BinaryFunction callback) {
        callback.invoke(value, null);
    }
}
