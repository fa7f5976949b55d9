/*
 * Static helpers that apply the configured locale to a Context, convert dp to pixels, find a
 * launcher icon, hide the soft keyboard, and read or write a whole file as text.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import feedback.FeedbackConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Collection of generic helper utilities.
 */
public class AppUtils {

    public static Context applyAppLocale(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // Null in gives null out; setLocale also returns null when the configured locale is null.
        return setLocale(ctx, FeedbackConfig.getInstance().getLocale());
    }

    public static Context setLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return null;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
        // From API 25 a new Context carrying the locale is returned, and callers must use it.
        // Below that, the existing resources are updated and the same context comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return context.createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return context;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // The float result is cast, so fractions are truncated: 10 dp at density 2.625 gives
        // 26.25, which returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getLauncherIconRes(Context context) {
        // Tries round mipmap, round drawable, plain mipmap and plain drawable in that order, and
        // returns 0 if none exists.
        int resId = ResourceUtils.getIdentifier(context, "mipmap", "ic_launcher_round");
        if (resId == 0) {
            resId = ResourceUtils.getIdentifier(context, "drawable", "ic_launcher_round");
            if (resId == 0) {
                resId = ResourceUtils.getIdentifier(context, "mipmap", "ic_launcher");
                if (resId == 0) {
                    resId = ResourceUtils.getIdentifier(context, "drawable", "ic_launcher");
                }
            }
        }
        return resId;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Hides the keyboard only when this view is the one the input method is serving.
        if (imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean writeStringToFile(String text, File f, boolean append) {
        if (f == null) return false;
        // The file is created, or truncated unless append is true. Bytes use the platform default
        // charset. Any failure, including null text, returns false.
        try (FileOutputStream fout = new FileOutputStream(f, append)) {
            fout.write(text.getBytes());
        } catch (Exception exp) {
            return false;
        }
        return true;
    }

    public static String readFileToString(File f) {
        // Returns null for a null or absent file and for any read error; the whole content is
        // decoded with the platform default charset.
        if (f != null && f.exists()){
            try (FileInputStream fin = new FileInputStream(f)) {
                // The bytes are decoded once, so a character split across two reads stays whole.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = fin.read(buf)) != -1) {
                    bytes.write(buf, 0, len);
                }
                return bytes.toString();
            } catch (Exception exc) {
            }
        }
        return null;
    }
}
