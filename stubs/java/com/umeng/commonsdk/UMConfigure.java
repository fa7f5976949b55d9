// Stand-in for Umeng's common SDK (com.umeng.umsdk:common, not served here): only the members the
// app calls. It keeps the settings it is given and writes to the log; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) Log.d("UMConfigure", "preInit " + appKey + " " + channel);
    }

    /**
     * Starts nothing and ignores pushSecret, unlike Umeng's init, which starts its SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) Log.d("UMConfigure", "init " + appKey + " " + channel + " " + deviceType);
    }
}
