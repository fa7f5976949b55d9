/*
 * Groups the ad adapters of one position code: load asks each unloaded adapter to load, show
 * displays the first loaded one in list order, and every adapter event arriving through
 * AdapterCallback is forwarded to the single AdEventListener. Errors raised inside the placement,
 * such as no adapters, a load timeout or nothing to show, are logged with the pid and reported
 * through the same listener's onError. With no listener set, events are dropped and errors are
 * only logged.
 */
package mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement of the configuration: the ads of one position code, in their configured order, and
 * the listener their events are passed on to.
 */
public class Placement implements AdAdapter.AdapterCallback {

    public int id;
    public String name;
    public String pid;
    /**
     * getAds returns this live list and setAds replaces it; its order is the order load and show
     * use.
     */
    private List<AdAdapter> ads = new ArrayList<>();
    private AdEventListener callback;

    public Placement(int id, String name, String pid) {
        this.id = id;
        this.name = name;
        this.pid = pid;
    }

    public List<AdAdapter> getAds() {
        return ads;
    }

    public void setAds(List<AdAdapter> ads) {
        this.ads = ads;
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }

    /**
     * True when any one adapter is loaded.
     */
    public boolean isLoaded() {
        for (AdAdapter adapter : ads) {
            if (adapter.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public void load(Context context) {
        // An empty list is reported as an error rather than doing nothing.
        if (ads.isEmpty()) {
            onError("no adapter for " + pid);
            return;
        }
        for (AdAdapter adapter : ads) {
            // Loaded adapters are skipped, so calling load again only retries the rest.
            if (!adapter.isLoaded()) {
                adapter.load(context);
            }
        }
    }

    /**
     * timeout is in seconds: 2.5 posts the check 2500 ms later on the main thread.
     */
    public void loadWithTimeout(Context context, float timeout) {
        load(context);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (AdAdapter adapter : ads) {
                // At most one timeout error is reported, and only if some adapter is still in
                // ST_LOADING when the check runs; the check is never cancelled, so it also runs
                // after an earlier success or failure.
                if (adapter.getState() == AdAdapter.ST_LOADING) {
                    onError("load timeout for " + pid);
                    return;
                }
            }
        }, (long) (timeout * 1000));
    }

    /** Shows the first loaded ad; the adapters show in the container or full screen alike. */
    public void show(Activity activity, ViewGroup container, boolean immersed) {
        for (AdAdapter adapter : ads) {
            if (adapter.isLoaded()) {
                // Only the first loaded adapter shows; the others keep their loaded ads.
                adapter.show(activity, container);
                return;
            }
        }
        onError("no loaded ad for " + pid);
    }

    private void onError(String errorMsg) {
        // Logs every error, then passes the message on if a listener is set.
        MadsLog.logWarning("%s: %s", pid, errorMsg);
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    @Override
    public void onLoadFailure(AdAdapter adapter, String errorMsg) {
        // Each adapter's failure is forwarded separately, so one load can produce several errors.
        onError(errorMsg);
    }

    @Override
    public void onLoadSuccess(AdAdapter adapter) {
        // Fires once per adapter that loads, so an AdListener may see onAdLoaded more than once
        // for one load.
        if (callback != null) {
            callback.onLoadSuccess(adapter);
        }
    }

    @Override
    public void onShowSuccess(AdAdapter adapter) {
        if (callback != null) {
            callback.onShowSuccess(adapter);
        }
    }

    @Override
    public void onShowFailure(AdAdapter adapter, String errorMsg) {
        if (callback != null) {
            callback.onShowFailure(adapter, errorMsg);
        }
    }

    @Override
    public void onClicked(AdAdapter adapter) {
        if (callback != null) {
            callback.onClicked(adapter);
        }
    }

    @Override
    public void onClosed(AdAdapter adapter, boolean haveRewardedEvent) {
        if (callback != null) {
            callback.onClosed(adapter, haveRewardedEvent);
        }
    }

    @Override
    public void onSkip(AdAdapter adapter) {
        if (callback != null) {
            callback.onSkip(adapter);
        }
    }

    @Override
    public void onTick(AdAdapter adapter, long tick) {
        if (callback != null) {
            callback.onTick(adapter, tick);
        }
    }

    @Override
    public void onRewarded(AdAdapter adapter, String name, int amount) {
        if (callback != null) {
            callback.onRewarded(adapter, name, amount);
        }
    }
}
