// Stand-in for the Smaato ad SDK (not served): its main-thread check, as view/visibility calls it.
package com.smaato.sdk.core.util;

import android.os.Looper;

public final class Threads {
    private Threads() {
    }

    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
