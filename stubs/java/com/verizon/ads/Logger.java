// Stand-in for the Verizon Ads SDK (not served): its logger, with the members that app/ad and
// app/event call, writing to android.util.Log under the class's simple name.
package com.verizon.ads;

import android.util.Log;

public class Logger {
    private static final String SDK_TAG = "VerizonAds";

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getInstance(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public static boolean isLogLevelEnabled(int level) {
        return Log.isLoggable(SDK_TAG, level);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void e(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
