/*
 * Resolves a resource id at runtime from type and name strings.
 */
package app.util;

import android.content.Context;

/**
 * Looks resources up by type and name in the app's package; 0 when there is none.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        // getIdentifier takes the name before the type, the reverse of this method's parameter
        // order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
