// Stand-in for the Smaato ad SDK (not served): its null check, as network/stream calls it.
package com.smaato.sdk.core.util;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
