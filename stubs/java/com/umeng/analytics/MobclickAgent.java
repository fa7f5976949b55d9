// Stand-in for Umeng's analytics agent (com.umeng.umsdk:common, not served here): only the members
// the app calls. Events are written to the log; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO }

    /**
     * Mode ignored here; Umeng sets page-view collection with it.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        Log.d("MobclickAgent", "onEventObject " + event + " " + params);
    }
}
