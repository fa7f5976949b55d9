// Stand-in for the Verizon Ads SDK (not served): its logger under the shrunk member names that
// app/ad and app/event call (f = the logger of a class, j = is a level on, a = debug, d = error),
// writing to android.util.Log under the class's simple name.
package com.verizon.ads;

import android.util.Log;

public class Logger {
    private static final String SDK_TAG = "VerizonAds";

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger f(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public static boolean j(int level) {
        return Log.isLoggable(SDK_TAG, level);
    }

    public void a(String message) {
        Log.d(tag, message);
    }

    public void d(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
