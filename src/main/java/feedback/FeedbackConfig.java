/*
 * Holds process-wide settings for the feedback screens in one lazily created singleton. init must
 * run first: it keeps the application context softly, stores server and app details, derives the
 * feedback folder under internal files, and loads the not-yet-posted flag from the "feedback"
 * preferences. Adapters and other code read these values through the getters, with the locale used
 * to format dates. openFeedback starts FeedbackActivity from an activity or fragment, and
 * markFeedbackPosted clears the flag in memory and in preferences once.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.welnedor.feedback.activity.FeedbackActivity;

import app.feedback.net.FeedbackTimeTracker;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Locale;

public class FeedbackConfig {
    public boolean debugEnabled = false;
    /**
     * Soft reference, so the context may be cleared under memory pressure; markFeedbackPosted then
     * skips the preferences write.
     */
    public SoftReference<Context> contextRef;
    public String baseUrl;
    public String urlSuffix;
    public String channel;
    public int versionCode;
    public String versionName;
    public String clientId;
    public File cacheDir;
    public File feedbackDir;
    public Locale locale;
    public int maxImages = 3;
    public int minContentLength = 5;
    /**
     * Before init this is false; init loads it, reading a missing key as true.
     */
    public boolean unPostFeedback;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile FeedbackConfig instance;

    public static FeedbackConfig getInstance() {
        if (instance == null) {
            synchronized (FeedbackConfig.class) {
                if (instance == null) {
                    instance = new FeedbackConfig();
                }
            }
        }
        return instance;
    }

    public String getUrlSuffix() {
        return urlSuffix;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getChannel() {
        return channel;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getFeedbackDir() {
        // Returns null before init; otherwise the folder and its parents are created on the first
        // call that finds them absent.
        if (feedbackDir != null && !feedbackDir.exists()) {
            feedbackDir.mkdirs();
        }
        return feedbackDir;
    }

    public String getLanguage() {
        // Falls back to "en" when init has not run or was given a null locale.
        if (locale == null) {
            return "en";
        }
        return locale.getLanguage();
    }

    public Locale getLocale() {
        return locale;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public int getMinContentLength() {
        return minContentLength;
    }

    public String getClientId() {
        return clientId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void openFeedback(final Activity activity) {
        // The tracker singleton is requested only for its side effect; the result is discarded.
        FeedbackTimeTracker.getInstance();
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    public void openFeedback(final Fragment fragment) {
        FeedbackTimeTracker.getInstance();
        Intent intent = new Intent(fragment.getContext(), FeedbackActivity.class);
        fragment.startActivity(intent);
    }

    public void markFeedbackPosted() {
        // Before init the flag is false, so this returns without touching contextRef.
        if (unPostFeedback) {
            unPostFeedback = false;
            Context c = contextRef.get();
            if (c != null) {
                SharedPreferences sp = c.getSharedPreferences("feedback", Context.MODE_PRIVATE);
                sp.edit().putBoolean("un_post_feedback", false).apply();
            }
        }
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void init(Context context, String baseUrl, String urlSuffix, String clientId, Locale locale, String channel, int versionCode, String versionName) {
        // Only the application context is kept, so this long-lived singleton holds no activity.
        contextRef = new SoftReference<>(context.getApplicationContext());
        this.baseUrl = baseUrl;
        this.urlSuffix = urlSuffix;
        this.clientId = clientId;
        this.locale = locale;
        this.channel = channel;
        this.versionCode = versionCode;
        this.versionName = versionName;
        // Points at "feedback/" under the app's internal files directory; getFeedbackDir creates
        // it on demand.
        feedbackDir = new File(context.getFilesDir(), "feedback/");
        SharedPreferences sp = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        // A missing key reads as true, so the flag stays set until markFeedbackPosted first runs.
        unPostFeedback = sp.getBoolean("un_post_feedback", true);
    }

    public void release() {
    }
}
