/*
 * Turns a configuration entry (platform number, ad type, pid) into an adapter instance. The
 * platform number selects a base name, the type selects a class-name suffix, and reflection calls
 * the subclass's four-argument constructor. Instances are cached by platform, type and pid, so
 * repeated parses reuse them.
 */
package mediation.ads;

import android.util.Base64;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdapterFactory {

    /**
     * Keyed by platform numbers 100 to 107; any other platform has no name and yields no adapter.
     */
    public static final SparseArray<String> adapterNames;

    /**
     * Static and unsynchronized, shared for the life of the process; key format
     * "platform/type/pid".
     */
    public static final Map<String, AdAdapter> adapterCache;

    static {
        adapterNames = new SparseArray<>();
        adapterNames.put(104, decodeBase64(""));
        adapterNames.put(105, decodeBase64(""));
        adapterNames.put(101, decodeBase64(""));
        adapterNames.put(102, decodeBase64(""));
        adapterNames.put(103, decodeBase64(""));
        adapterNames.put(100, decodeBase64(""));
        adapterNames.put(106, decodeBase64(""));
        adapterNames.put(107, decodeBase64(""));

        adapterCache = new HashMap<>();
    }

    public static String decodeBase64(String name) {
        return new String(Base64.decode(name, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * Shifts the first char by 32, which uppercases a lowercase ASCII letter ("abc" becomes
     * "Abc"); callers must pass a non-empty name starting with one.
     */
    public static String capitalize(String name) {
        char[] array = name.toCharArray();
        array[0] -= 'a' - 'A';
        return String.valueOf(array);
    }

    public static AdAdapter createAdapter(String pid, int platform, String type) {
        // Example: platform 101, type "banner", pid "home" gives the key "101/banner/home".
        String id = platform + "/" + type + "/" + pid;

        AdAdapter adapter = adapterCache.get(id);
        String name = adapterNames.get(platform);
        // Checked before the cache is used, so a platform with no name returns null even for a key
        // seen before.
        if (name == null || name.isEmpty()) {
            MadsLog.logError("can not found name for %d", platform);
            return null;
        }

        if (adapter == null) {
            String className = "com.welnedor.mediation.sdk.adapter.";
            String adapterName;
            // Each supported type maps to one suffix; e.g. "feed" gives the base name plus
            // "Native".
            switch (type) {
                case "feed":
                    adapterName = capitalize(name).concat("Native");
                    break;

                case "feed_express":
                    adapterName = capitalize(name).concat("NativeExpress");
                    break;

                case "splash":
                    adapterName = capitalize(name).concat("Splash");
                    break;

                case "interstitial":
                    adapterName = capitalize(name).concat("Interstitial");
                    break;

                case "banner":
                    adapterName = capitalize(name).concat("Banner");
                    break;

                case "fullscreen_video":
                    adapterName = capitalize(name).concat("FullScreenVideo");
                    break;

                case "reward_video":
                    adapterName = capitalize(name).concat("RewardVideo");
                    break;

                default:
                    // An unknown type leaves only the package prefix as class name, so
                    // Class.forName fails and null is returned.
                    adapterName = "";
                    break;
            }
            className += adapterName;

            // A missing class, a class that is not an AdAdapter or a missing constructor all land
            // in the catch; nothing is cached, so the next call tries again.
            try {
                Class<? extends AdAdapter> clazz = Class.forName(className).asSubclass(AdAdapter.class);
                Constructor<? extends AdAdapter> constructor = clazz.getDeclaredConstructor(int.class, String.class, String.class, String.class);
                // Allows a non-public constructor in the subclass to be invoked.
                constructor.setAccessible(true);
                adapter = constructor.newInstance(platform, name, pid, type);
            } catch (Exception e) {
                MadsLog.logWarningException(e, "can not found adapter for <%d, %s, %s>", platform, name, type);
            }
            if (adapter != null) {
                adapterCache.put(id, adapter);
            }
        }
        return adapter;
    }
}
