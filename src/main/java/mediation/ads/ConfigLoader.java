/*
 * Loads the placement configuration on its own thread. With caching on, it starts a background
 * download that decrypts the server response and saves it to the external cache file, and at the
 * same time reads whatever cache file already exists. The text is parsed from a JSON array into
 * placements with their adapters; if that yields nothing, the bundled asset is parsed instead. The
 * result, possibly null, goes to the listener on the loader thread. startLoading must fill the
 * fields before the thread starts.
 */
package mediation.ads;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.common.ConfigKeystore;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import app.util.CryptoUtils;
import app.utils.PackageKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置，失败时从assets中加载
 */
public class ConfigLoader implements Runnable {

    /**
     * Read once into AdConstants.adUrlPrefix, so it must be set before that interface is first
     * used.
     */
    public static String baseUrl;
    /**
     * Name of the cache file in external cache storage, read both when downloading and when
     * loading locally.
     */
    public static String configFileName = "mediation.dat";

    public interface ConfigListener {

        void onConfigLoaded(Context context, Map<String, Placement> placements);
    }

    /**
     * Weak, so the loader thread does not keep the context alive; the download thread gives up if
     * it has been collected.
     */
    public WeakReference<Context> contextRef;
    public String appKey;
    public boolean useLocalCache;
    public ConfigListener listener;

    public ConfigLoader() {

    }

    /**
     * Blocking request, run only on the background thread from run(); 5-second connect, read and
     * write timeouts.
     */
    public final void downloadConfig(final Context context, String key) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (MadsLog.isDebugEnabled()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, and only when MadsLog debug output
            // is on.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient okHttpClient = builder
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()
                .url(AdConstants.adUrlPrefix + key + "/" + PackageKt.getVersionCode(context, context.getPackageName()))
                .get()
                .build();

        Call call = okHttpClient.newCall(request);
        try (Response response = call.execute()) {
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    String text = body.string();
                    JSONObject json = new JSONObject(text);
                    // Only status 0 is decrypted and saved; a non-2xx reply, null body or other
                    // status writes nothing and notifies no one.
                    if (json.getInt("status") == 0) {
                        ConfigKeystore configKeystore = new ConfigKeystore();
                        // The AES key passed on is the lowercase MD5 hex digest of the keystore's
                        // key string.
                        String aesKey = CryptoUtils.md5Hex(configKeystore.getAESKey()).toLowerCase();
                        String iv = configKeystore.getAESIv();
                        String data = json.getString("data");
                        // Trimmed so surrounding whitespace in the decrypted text is not stored.
                        String decrypt = CryptoUtils.decryptAes(aesKey, iv, data).trim();

                        File file = new File(context.getExternalCacheDir(), configFileName);
                        // Written aside, then renamed: a reader sees the old file or the new one whole.
                        File temp = new File(context.getExternalCacheDir(), configFileName + ".tmp");
                        try (FileOutputStream fos = new FileOutputStream(temp)) {
                            fos.write(decrypt.getBytes(StandardCharsets.UTF_8));
                        }
                        temp.renameTo(file);
                    }
                }
            }
        } catch (Exception e) {
            MadsLog.logException(e, "download configuration failure");
        }
    }

    /**
     * The fields are set before Thread.start, which makes them visible to run().
     */
    public void startLoading(Context context, String appKey, boolean useLocal, ConfigListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.appKey = appKey;
        this.listener = listener;
        this.useLocalCache = useLocal;
        new Thread(this).start();
    }

    public final String loadFromAssets(Context context) {
        MadsLog.logDebug("load configuration from assets.");
        AssetManager manager = context.getAssets();
        try {
            // The asset name is fixed and does not follow configFileName.
            return readStream(manager.open("mediation.json"));
        } catch (IOException e) {
            MadsLog.logWarningException(e, "load configuration form assets failure.");
            return null;
        }
    }

    /**
     * Returns null when the file is missing, unreadable or fails to read, which sends run() to the
     * asset fallback.
     */
    public final String loadFromLocal(Context context) {
        MadsLog.logDebug("load configuration from local.");
        File file = new File(context.getExternalCacheDir(), configFileName);
        if (!file.exists()) {
            MadsLog.logWarning("configuration file is not exists.");
            return null;
        }

        if (!file.canRead()) {
            MadsLog.logWarning("configuration file can not read.");
            return null;
        }

        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            MadsLog.logWarningException(e, "load configuration form local failure.");
            return null;
        }
    }

    public final void notifyListener(Context context, Map<String, Placement> placements) {
        if (listener != null) {
            listener.onConfigLoaded(context, placements);
        }
    }

    /**
     * Returns null for null or empty text and for any JSONException, which tells run() to try the
     * next source.
     */
    public final Map<String, Placement> parseConfig(String config) {
        if (config == null || config.isEmpty()) {
            return null;
        }
        Map<String, Placement> map = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(config);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject json = jsonArray.optJSONObject(i);

                String pid = json.optString("position_code");
                int id = json.optInt("id");
                String name = json.optString("name");
                Placement placement = new Placement(id, name, pid);
                List<AdAdapter> ads = parseAds(pid, json.optJSONArray("ads"));
                placement.setAds(ads);
                // A repeated position_code replaces the earlier placement, and a missing one is
                // stored under the empty string returned by optString.
                map.put(pid, placement);
            }
        } catch (JSONException e) {
            MadsLog.logWarningException(e, "parse configuration error");
            return null;
        }

        return map;
    }

    /**
     * Returns null when the "ads" array is missing, so that placement gets a null list.
     */
    public final List<AdAdapter> parseAds(String pid, JSONArray array) {
        if (array == null) {
            return null;
        }

        List<AdAdapter> ads = new ArrayList<>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject ad = array.optJSONObject(i);
            int platform = ad.optInt("platform");
            String type = ad.optString("type");
            JSONObject param = ad.optJSONObject("params");
            // Entries without a "params" object are skipped without a log message.
            if (param != null) {
                Map<String, Object> params = new HashMap<>();

                Iterator<String> iterator = param.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // opt keeps the JSON types (String, Integer, Boolean, ...), so
                    // isConsentPrivacy only sees a value when consent_privacy is a JSON boolean.
                    params.put(key, param.opt(key));
                }

                // May return a cached instance, whose extras are then replaced by this entry's
                // params.
                AdAdapter adapter = AdapterFactory.createAdapter(pid, platform, type);
                if (adapter == null) {
                    MadsLog.logError("no adapter found for <%d, %s>", platform, type);
                } else {
                    adapter.setExtras(params);
                    ads.add(adapter);
                }
            }
        }
        return ads;
    }

    /**
     * Reads to end of stream in 256 KiB chunks and decodes the whole as UTF-8.
     */
    public final String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[256 * 1024];
        int length;
        while ((length = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        stream.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        // 优先从本地加载，如果本地不存在则从assets中加载
        String content = null;
        // Without caching, content stays null, so parsing falls straight through to the asset.
        if (useLocalCache) {
            // The download runs in parallel and only rewrites the cache file, so its result serves
            // later runs and not this one.
            new Thread() {
                @Override
                public void run() {
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }
                    downloadConfig(context, appKey);
                }
            }.start();
            content = loadFromLocal(context);
        }

        Map<String, Placement> map = parseConfig(content);
        if (map == null) {
            map = parseConfig(loadFromAssets(context));
        }
        // map is null when both sources fail; the listener receives it as is.
        notifyListener(context, map);
    }
}
