/*
 * Static facade for the app: logging under the tag "mads" and entry points that forward to the
 * AdManager singleton or set ConfigLoader's static values. setBaseUrl and setConfigFileName must
 * be called before initialize to affect the first configuration load.
 */
package mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Locale;

public class MadsLog {

    /**
     * Gates only logDebug and HTTP request logging; warnings and errors are always written.
     */
    public static boolean debugEnabled = true;

    public static void logDebug(String fmt, Object... args) {
        if (debugEnabled) {
            // Formats with the default locale, unlike the other log methods, which use Locale.US,
            // so numbers may follow the device's locale.
            Log.d("mads", String.format(fmt, args));
        }
    }

    public static void logError(String fmt, Object... args) {
        Log.e("mads", String.format(Locale.US, fmt, args));
    }

    public static void logException(Throwable throwable, String message, Object... args) {
        Log.e("mads", String.format(Locale.US, message, args), throwable);
    }

    public static boolean hasPlacement(String placement) {
        return AdManager.getInstance().hasPlacement(placement);
    }

    // 开发接口
    public static void initialize(Context context, String appKey, boolean cached, InitCallback callback) {
        AdManager.getInstance().init(context, appKey, cached, callback);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isPlacementLoaded(String adId) {
        return AdManager.getInstance().isPlacementLoaded(adId);
    }

    public static void loadAd(String adId, Context context) {
        AdManager.getInstance().loadPlacement(adId, context);
    }

    public static void loadAdWithTimeout(String adId, Context context, float timeout) {
        AdManager.getInstance().loadPlacementWithTimeout(adId, context, timeout);
    }

    public static void setAdCallback(String adId, AdEventListener callback) {
        AdManager.getInstance().setAdCallback(adId, callback);
    }

    public static void setBaseUrl(String url) {
        // Has no effect once AdConstants has been initialized, since the prefix is built only
        // once.
        ConfigLoader.baseUrl = url;
    }

    public static void setConfigFileName(String fileName) {
        ConfigLoader.configFileName = fileName;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void showAd(String adId, Activity activity, ViewGroup container) {
        // Plain show is the same as showing with immersed set to false.
        showAdWithOptions(adId, activity, container, false);
    }

    public static void showAdWithOptions(String adId, Activity activity, ViewGroup container, boolean immersed) {
        AdManager.getInstance().showPlacement(adId, activity, container, immersed);
    }

    public static void logWarning(String message, Object... args) {
        Log.w("mads", String.format(Locale.US, message, args));
    }

    public static void logWarningException(Throwable throwable, String message, Object... args) {
        Log.w("mads", String.format(Locale.US, message, args), throwable);
    }
}
