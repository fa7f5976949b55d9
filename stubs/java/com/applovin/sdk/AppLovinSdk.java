// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): no ad network is
// reached here, so the SDK initialises at once and every ad load ends without a fill.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /**
     * Has no effect here; the SDK uses the provider name for mediation.
     */
    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
