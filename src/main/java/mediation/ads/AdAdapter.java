/*
 * Base for one ad network's ad of one type. Subclasses implement initialize, loadInternal,
 * releaseInternal and show, while this class keeps the bit-flag state, the extras taken from
 * configuration and the one callback that receives events. load takes the unit id from extras,
 * marks the adapter loading and hands off to loadInternal. Subclasses then report outcomes through
 * the on... event methods, which forward each event to the callback with this adapter attached.
 */
package mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Title:广告适配器基类
 * <p>
 * Description: 适配器封装了广告的具体操作
 */
public abstract class AdAdapter {

    /**
     * id receives the platform number from AdapterFactory, so adapters of one network share an id
     * across placements and types.
     */
    public AdAdapter(int id, String name, String pid, String type) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.type = type;
    }

    public interface AdapterCallback {

        void onLoadFailure(AdAdapter adapter, String errorMsg);

        void onLoadSuccess(AdAdapter adapter);

        void onShowSuccess(AdAdapter adapter);

        void onShowFailure(AdAdapter adapter, String errorMsg);

        void onClicked(AdAdapter adapter);

        void onClosed(AdAdapter adapter, boolean haveRewardedEvent);

        void onSkip(AdAdapter adapter);

        void onTick(AdAdapter adapter, long tick);

        void onRewarded(AdAdapter adapter, String name, int amount);
    }

    public int id;
    public String name;
    public String pid;
    public String type;
    /**
     * Filled only by setExtras, which copies configuration params into this same map instance.
     */
    public Map<String, Object> extras = new HashMap<>();
    private int state;
    /**
     * Only one receiver is kept; AdManager sets it to the owning Placement, and each event method
     * below is a no-op while it is null.
     */
    private AdapterCallback callback;

    public void setChannelID(int channelID) {}

    /**
     * 在子线程中调用
     */
    public abstract void initialize(Context context, AdapterInitListener listener);

    public abstract String getVersion();

    public abstract void loadInternal(Context context, String adId);

    public abstract void releaseInternal();

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public abstract void show(Activity activity, ViewGroup container);

    /**
     * Synchronized writes, but getState is unsynchronized, so load's read-then-write sequence is
     * not atomic.
     */
    public final synchronized void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public void onLoadFailure(String error) {
        if (callback != null) {
            callback.onLoadFailure(this, error);
        }
    }

    public void onLoadSuccess() {
        if (callback != null) {
            callback.onLoadSuccess(this);
        }
    }

    public void onShowSuccess() {
        if (callback != null) {
            callback.onShowSuccess(this);
        }
    }

    public void onShowFailure(String error) {
        if (callback != null) {
            callback.onShowFailure(this, error);
        }
    }

    public void onClicked() {
        if (callback != null) {
            callback.onClicked(this);
        }
    }

    public void onClosed() {
        // A close with no reward flag is reported as a close without a rewarded event.
        onClosed(false);
    }

    public void onClosed(boolean rewardEvent) {
        if (callback != null) {
            callback.onClosed(this, rewardEvent);
        }
    }

    public void onSkip() {
        if (callback != null) {
            callback.onSkip(this);
        }
    }

    public void onTick(long tick) {
        if (callback != null) {
            callback.onTick(this, tick);
        }
    }

    public void onRewarded(String name, int amount) {
        if (callback != null) {
            callback.onRewarded(this, name, amount);
        }
    }

    public String getAppId() {
        String appId = null;
        // A value that is not a String throws ClassCastException, which is swallowed, so the
        // caller gets null just as if the key were absent.
        try {
            if (extras.containsKey("app_id")) {
                appId = (String) extras.get("app_id");
            }
        } catch (Exception e) {
            // ignore
        }
        return appId;
    }

    public String getUnitId() {
        String unitId = null;
        try {
            if (extras.containsKey("unit_id")) {
                unitId = (String) extras.get("unit_id");
            }
        } catch (Exception e) {
            // ignore
        }
        return unitId;
    }

    public boolean isConsentPrivacy() {
        // A null or non-Boolean value makes the cast throw, and the catch keeps this default of
        // true.
        boolean consentPrivacy = true; // 默认向个性广告开放
        try {
            if (extras.containsKey("consent_privacy")) {
                consentPrivacy = (boolean) extras.get("consent_privacy");
            }
        } catch (Exception e) {
            // ignore
        }
        return consentPrivacy;
    }

    public static final int ST_NONE = 0;

    public static final int ST_LOADING = 0x01;
    public static final int ST_LOAD_SUCCESS = 0x02;
    public static final int ST_LOAD_FAILURE = 0x04;

    /**
     * Every show-related state also carries the load-success bit, so isLoaded stays true through
     * showing, clicks and closing.
     */
    public static final int ST_SHOWING = 0x10 | ST_LOAD_SUCCESS;

    public static final int ST_SHOW_SUCCESS = 0x20 | ST_LOAD_SUCCESS;
    public static final int ST_SHOW_FAILURE = 0x40 | ST_LOAD_SUCCESS;
    public static final int ST_CLICKED = 0x100 | ST_SHOW_SUCCESS;
    /**
     * Combines to 0x322, because ST_CLICKED is already 0x122 (0x100 | 0x20 | 0x02).
     */
    public static final int ST_IMPRESSION = 0x200 | ST_CLICKED;
    public static final int ST_CLOSED = 0x400 | ST_SHOW_SUCCESS;

    public boolean isShown() {
        // Needs both the 0x20 and 0x02 bits: ST_CLICKED (0x122) and ST_CLOSED (0x422) count as
        // shown, while ST_SHOWING (0x12) and ST_SHOW_FAILURE (0x42) do not.
        return (state & ST_SHOW_SUCCESS) == ST_SHOW_SUCCESS;
    }

    public boolean isLoaded() {
        return (state & ST_LOAD_SUCCESS) != 0;
    }

    public final void load(Context context) {
        // A second load during a load in progress is dropped, so loadInternal is not entered twice
        // at once.
        if (getState() == ST_LOADING) {
            return;
        }
        setState(ST_NONE);
        String unitId = getUnitId();
        // Without a unit_id the adapter is left in ST_NONE and no callback fires, so a caller
        // waiting for load events gets none.
        if (unitId == null) {
            return;
        }
        setState(ST_LOADING);
        // Receives the network unit id from extras, not the placement pid.
        loadInternal(context, unitId);
    }

    /**
     * The state is reset before subclass cleanup, so isLoaded and isShown already report false
     * while releaseInternal runs.
     */
    public final void release() {
        setState(ST_NONE);
        releaseInternal();
    }

    public void setExtras(Map<String, Object> params) {
        // Cleared first, so a null or empty map leaves the adapter with no extras at all rather
        // than the previous ones.
        extras.clear();
        if (params == null || params.isEmpty()) {
            return;
        }

        extras.putAll(params);
    }
}
