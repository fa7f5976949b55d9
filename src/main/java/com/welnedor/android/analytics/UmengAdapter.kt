/*
 * Sends events to the Umeng SDK in two stages: construction pre-initializes it, with logging
 * following the configuration's debuggable flag, and initializeInternal completes init and turns
 * on automatic page collection. Events pass through as the raw parameter map, while send and the
 * setters do nothing.
 */
package com.welnedor.android.analytics

import android.content.Context
import app.analytics2.AnalyticsConfiguration
import app.analytics2.AnalyticsTracker
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengAdapter(context: Context, configuration: AnalyticsConfiguration) : AnalyticsTracker(context, configuration) {

    init {
        UMConfigure.setLogEnabled(configuration.debuggable)
        // Runs at construction, so the pre-init always comes before the full init in
        // initializeInternal.
        UMConfigure.preInit(context, appKey, channel)
    }

    override fun initializeInternal() {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    override fun logInternal(event: String, params: Map<String, Any?>) {
        MobclickAgent.onEventObject(context, event, params)
    }

    override fun send() {}

    override fun setDeviceID(deviceID: String) {}

    override fun setIdentifier(identifier: String) {}

    override fun setLanguage(language: String) {}
}
