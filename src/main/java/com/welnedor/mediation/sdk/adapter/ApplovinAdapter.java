/*
 * Shared base for the AppLovin MAX adapters, which makes sure the SDK is set up once per process
 * however many adapter instances ask for it. Static flags and a static waiting list coordinate all
 * instances. The first call to initialize configures the SDK and starts it, and later calls only
 * queue their listener. When onSdkInitialized arrives, every queued listener is notified and the
 * list is emptied. Subclasses supply loading and showing.
 */
package com.welnedor.mediation.sdk.adapter;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import mediation.ads.AdAdapter;
import mediation.ads.AdapterInitListener;
import mediation.ads.MadsLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ApplovinAdapter extends AdAdapter implements AppLovinSdk.SdkInitializationListener {

    /**
     * True from the first initialize call that starts the SDK until onSdkInitialized clears it.
     */
    private static boolean initializing;
    /**
     * Set only in onSdkInitialized and never reset, so once it is true every later initialize
     * returns at once.
     */
    private static boolean initialized;
    /**
     * Instances waiting for the SDK callback; every access synchronizes on the list itself.
     */
    private static final List<ApplovinAdapter> waiting = new ArrayList<>();

    /**
     * Listener kept until the shared SDK callback; it is set only when the SDK was not yet
     * initialized.
     */
    private AdapterInitListener callback;

    public ApplovinAdapter(int id, String name, String pid, String type) {
        super(id, name, pid, type);
    }

    @Override
    public final void initialize(Context context, AdapterInitListener listener) {
        if (initialized) {
            listener.onAdapterInitialized(this);
            return;
        }

        // The listener is stored before queueing so onSdkInitialized finds it on this instance.
        callback = listener;
        synchronized (waiting) {
            waiting.add(this);
        }
        // A second call during setup only waits with its listener and returns. The SDK reports back
        // once, and every waiting instance is told.
        if (initializing) {
            return;
        }

        initializing = true;

        // One debug flag drives both the creative debugger and verbose logging.
        boolean debug = MadsLog.isDebugEnabled();

        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        sdk.setMediationProvider("max");
        AppLovinSdkSettings settings = sdk.getSettings();
        settings.setCreativeDebuggerEnabled(debug);
        settings.setVerboseLogging(debug);
        settings.setMuted(true);
        // Only the first instance is registered as the SDK listener, and its onSdkInitialized
        // notifies all queued instances.
        sdk.initializeSdk(this);

        // check gaid
        try {
            // The advertising id is only logged; a failure here is logged as a warning and does
            // not stop the SDK start already requested above.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            MadsLog.logDebug("gaid:%s", info.getId());
        } catch (IOException | GooglePlayServicesNotAvailableException |
                GooglePlayServicesRepairableException e) {
            // A null exception message becomes an empty string so the format argument always has a
            // value.
            String m = e.getMessage();
            if (m == null) {
                m = "";
            }
            MadsLog.logWarningException(e, "google advertising id client error. %s", m);
        }
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        MadsLog.logDebug("applovin is ready.");

        // Flags flip before listeners run, so a listener that calls initialize again is answered
        // at once instead of being added to the list being iterated.
        initializing = false;
        initialized = true;

        synchronized (waiting) {
            for (ApplovinAdapter adapter : waiting) {
                // A queued instance whose listener was null is skipped.
                if (adapter.callback != null) {
                    adapter.callback.onAdapterInitialized(adapter);
                }
            }
            // Clearing the list stops a later callback from notifying the same listeners twice.
            waiting.clear();
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    // maps AppLovin MAX error codes to readable messages
    public String getErrorMessage(int errorCode) {
        // For example, -5001 returns "No filled."; any code not listed here returns "Unknown".
        if (errorCode == -1) {
            return "Mediation Adapter unknown error.";
        } else if (errorCode == 204) {
            return "No ads are eligible for this device.";
        } else if (errorCode == -102) {
            return "Request timeout.";
        } else if (errorCode == -103) {
            return "No network.";
        } else if (errorCode == -2051) {
            return "VPN not connected.";
        } else if (errorCode == -5001) {
            return "No filled.";
        } else if (errorCode == -5201) {
            return "Internal error in MAX.";
        } else if (errorCode == -5601) {
            return "Activity has been gc while reload ads.";
        }

        return "Unknown";
    }

}
