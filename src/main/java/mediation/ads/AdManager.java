/*
 * Process-wide coordinator that starts configuration loading once and keeps the parsed placements
 * by position code. On load it makes each Placement the callback of its adapters, initializes one
 * adapter per distinct id and calls InitCallback.onSuccess once that many adapters have reported.
 * Later requests look up a placement by pid and forward to it. Until configuration arrives the map
 * is empty, so those calls only log a warning.
 */
package mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager implements ConfigLoader.ConfigListener {

    /**
     * Set only in onConfigLoaded; from then on init reports success at once.
     */
    public AtomicBoolean initialized;
    /**
     * True from the first init call until onConfigLoaded, so overlapping init calls do not start a
     * second loader.
     */
    public AtomicBoolean initializing;
    public Map<String, Placement> placements;
    /**
     * Overwritten by each init call made before loading finishes, so only the last callback given
     * is told the result.
     */
    public InitCallback initCallback;
    public Handler mainHandler;

    public AdManager() {
        placements = new HashMap<>();
        initialized = new AtomicBoolean(false);
        initializing = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holder class: the JVM creates the instance on first access and only once, without explicit
     * locking.
     */
    public static class InstanceHolder {
        public static final AdManager instance = new AdManager();

        public static AdManager getInstance() {
            return instance;
        }
    }

    public static AdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onConfigLoaded(Context context, Map<String, Placement> loaded) {
        MadsLog.logDebug("initialize configuration complete.");
        placements.clear();
        placements.putAll(loaded);
        // The flags flip before adapters are initialized, so init calls from here on succeed at
        // once even if adapter setup later fails or never completes.
        initializing.set(false);
        initialized.set(true);

        MadsLog.logDebug("initialize placements.");
        // 同一id的适配器只初始化一次
        List<AdAdapter> adapters = new ArrayList<>();
        // Deduplicates by id, which is the platform number: a splash and a banner both from
        // platform 101 give one initialize call, and count is 1.
        for (Placement placement : loaded.values()) {
            List<AdAdapter> ads = placement.getAds();
            for (AdAdapter adapter : ads) {
                // Runs for every adapter, including the ones skipped for initialization, so each
                // still reports events to its own placement.
                adapter.setCallback(placement);
                boolean exists = false;
                for (AdAdapter known : adapters) {
                    if (adapter.id == known.id) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    adapters.add(adapter);
                }
            }
        }

        // Because initialized is already true, later init calls report success even after this
        // failure.
        if (adapters.isEmpty()) {
            MadsLog.logError("no adapters in configuration.");
            if (initCallback != null) {
                initCallback.onFailure("no adapters in configuration.");
            }
            return;
        }

        final int count = adapters.size();
        MadsLog.logDebug("initialize %d adapters.", count);
        AdapterInitListener listener = new AdapterInitListener() {

            // Counts reports rather than distinct adapters; with count 3, onSuccess fires on the
            // third report only, and never if any adapter fails to report.
            public int completeCount = 0;

            @Override
            public void onAdapterInitialized(AdAdapter adapter) {
                completeCount++;
                MadsLog.logDebug("    %s %s adapter at %d initialized.",
                        adapter.name, adapter.type, completeCount);
                if (completeCount != count) {
                    return;
                }
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }
        };

        for (AdAdapter adapter : adapters) {
            MadsLog.logDebug("    initialize adapter %s %s.", adapter.name, adapter.type);
            adapter.initialize(context, listener);
        }
    }

    public boolean hasPlacement(String pid) {
        return placements.get(pid) != null;
    }

    /**
     * cached is passed on as the loader's useLocal flag, which enables the cache file and a
     * background refresh download.
     */
    public void init(Context context, String appKey, boolean cached, InitCallback callback) {
        if (initialized.get()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        initCallback = callback;

        // A call during loading only replaces the callback.
        if (initializing.get()) {
            return;
        }
        initializing.set(true);
        new ConfigLoader().startLoading(context, appKey, cached, this);
    }

    public boolean isPlacementLoaded(String adId) {
        // Unknown pids, including every pid before configuration arrives, return false rather than
        // failing.
        Placement placement = placements.get(adId);
        if (placement == null) {
            MadsLog.logWarning("can not found pid for %s on check loaded", adId);
            return false;
        }
        return placement.isLoaded();
    }

    public void loadPlacement(String adId, Context context) {
        Placement placement = placements.get(adId);
        if (placement == null) {
            MadsLog.logWarning("can not found pid for %s on load", adId);
            return;
        }
        placement.load(context);
    }

    public void loadPlacementWithTimeout(String adId, Context context, float timeout) {
        Placement placement = placements.get(adId);
        if (placement == null) {
            MadsLog.logWarning("can not found pid for %s on load use timeout", adId);
            return;
        }
        // The timeout value is passed on unchanged; its unit and handling belong to Placement.
        placement.loadWithTimeout(context, timeout);
    }

    public void setAdCallback(String adId, AdEventListener callback) {
        Placement placement = placements.get(adId);
        if (placement == null) {
            MadsLog.logWarning("can not found pid for %s on set callback", adId);
            return;
        }
        placement.setCallback(callback);
    }

    public void showPlacement(String adId, Activity activity, ViewGroup container, boolean immersed) {
        Placement placement = placements.get(adId);
        if (placement == null) {
            MadsLog.logWarning("can not found pid for %s on show", adId);
            return;
        }
        placement.show(activity, container, immersed);
    }
}
