/*
 * Collects app events into a local table and sends them in batches to an HTTP endpoint built from
 * endpoint and appKey. One process-wide instance, made by getOrCreate, registers itself for
 * activity and component callbacks. Activities and fragments marked with Page are reported through
 * trackEvent, which stores each event on a background thread. Uploading starts five seconds after
 * creation when a referrer URL is already stored, and otherwise after the install referrer service
 * answers. upload reads every stored event, tags the untagged ones with a request id, posts each
 * request-id group as one JSON body with device metrics, and deletes a group only on status 200.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics2.page.Page
import app.utils.md5Hex
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.welnedor.android.analytics.AnalyticsDatabase
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlin.concurrent.thread

/**
 * All constructor values stay fixed for the life of the instance except language. Callers can
 * change it, and the next upload reads the new value.
 */
@SuppressLint("StaticFieldLeak")
class HappybeeAnalytics private constructor(
    private val context: Context,
    private val endpoint: String,
    private val appKey: String,
    private val channel: String,
    private val versionCode: Long,
    private val versionName: String,
    var language: String
) : InstallReferrerStateListener,
      Application.ActivityLifecycleCallbacks,
      ComponentCallbacks2 {

    /**
     * Keys kept here include refer_url, pseudo_did and the last save and upload times; the refer_*
     * keys are written only by the install referrer callback.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE)

    /**
     * This is only set when no refer_url is stored, and the referrer callback can only arrive
     * through that connection, so it is initialized whenever it is read.
     */
    private lateinit var installReferrerClient: InstallReferrerClient

    /**
     * Sent as fire_token in every upload. It is empty until setToken is called.
     */
    private var fireToken: String = ""
    /**
     * Sent in each upload and hashed with the upload time into the request id. It stays empty
     * unless a caller assigns it.
     */
    var uuid: String = ""

    init {
        // The cast requires the context's application context to be an Application. Registering
        // there brings callbacks for every activity in the process.
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)

        // An empty stored value is treated the same as a missing one, so the referrer is requested
        // again.
        val referUrl = preferences.getString("refer_url", null)
        // With a stored referrer, upload starts right away. Otherwise upload waits until the
        // referrer service answers, so utm values are known before the first send when it can.
        if (referUrl.isNullOrEmpty()) {
            installReferrerClient = InstallReferrerClient.newBuilder(context).build()
            installReferrerClient.startConnection(this)
        } else {
            scheduleUpload()
        }
    }

    /**
     * The token is read while each group is posted, so a token set during an upload applies from
     * the next group onward.
     */
    fun setToken(token: String) {
        fireToken = token
    }

    @SuppressLint("HardwareIds")
    fun getPseudoId(): String {
        // This is "35" followed by 13 digits, each a field length mod 10. For example, BRAND
        // "google" has length 6 and gives the digit 6.
        val digits = "35" +
                Build.BOARD.length % 10 +
                Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 +
                Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 +
                Build.HOST.length % 10 +
                Build.ID.length % 10 +
                Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 +
                Build.TYPE.length % 10 +
                Build.USER.length % 10
        val serial = Build.SERIAL
        // Both hashes are Ints widened to Long, so the same build fields and serial always give
        // the same id.
        return UUID(digits.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }

    /**
     * items become the params map through toMap, so a key given twice keeps its last value.
     */
    fun trackEvent(event: String, vararg items: Pair<String, Any?>) {
        // Each call saves on its own thread, so events logged close together may be stored in any
        // order.
        thread {
            Log.i("HBA", "save data.")
            for (item in items) {
                Log.i("HBA", "save item = $item")
            }
            val ts = System.currentTimeMillis()
            // The save time is written before the insert, so it is recorded even if the insert
            // then fails.
            preferences.edit().putLong("last_save_ts", ts).apply()
            // The Event gets only a name and params. Its id, timestamp and request id come from
            // Event's own defaults.
            AnalyticsDatabase.getDatabase(context).dao
                .insert(Event(name = event, params = items.toMap()))
        }
    }

    fun scheduleUpload() {
        Log.i("HBA", "upload.")
        // The 5 second delay runs on a background thread; upload() does network I/O and must not
        // run on the main thread.
        thread {
            SystemClock.sleep(5000L)
            upload()
        }
    }

    @SuppressLint("HardwareIds")
    fun upload() {
        // The referrer is read again at the start of every upload, so utm values saved by the
        // referrer callback apply to all later uploads.
        val referUrl = preferences.getString("refer_url", null)

        val dao = AnalyticsDatabase.getDatabase(context).dao
        val events = dao.getAll()
        // With nothing stored, the upload ends here, before any preference is written or the
        // pseudo id is computed.
        if (events.isEmpty()) {
            return
        }

        // The pseudo id is computed once and then cached. Later uploads reuse the stored value
        // even if the build fields change.
        var pdid = preferences.getString("pseudo_did", null)
        if (pdid == null) {
            pdid = getPseudoId()
            preferences.edit().putString("pseudo_did", pdid).apply()
        }
        // ANDROID_ID is read fresh on every upload and sent as adid.
        val adid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        val uploadTs = System.currentTimeMillis()
        preferences.edit().putLong("last_upload_ts", uploadTs).apply()

        // 요청 ID가 없는 이벤트에 이번 요청 ID를 붙인다
        val requestId = (uuid + "_" + uploadTs).md5Hex()
        // Events left over from a failed upload keep their earlier id, so a retry resends them
        // under the same request_id.
        events.filter {
            it.requestId.isNullOrEmpty()
        }.forEach {
            it.requestId = requestId
        }
        // The ids are stored before sending, so a failed send keeps them.
        dao.update(*events.toTypedArray())

        val dm = context.resources.displayMetrics

        //utm
        val referUrlParams = referUrl?.split("&")?.map { it.split("=").let { p -> if (p.size > 1) p[0] to p[1] else p[0] to "" } }?.toMap()

        // One POST is sent per request id, and its metrics ts is the first event's timestamp.
        events.groupBy { it.requestId }
                .forEach { (requestId, list) ->
                    val metrics = mapOf(
                            "os" to "Android",
                            "os_sdk_level" to Build.VERSION.SDK_INT,
                            "brand" to Build.BRAND,
                            "model" to Build.MODEL,
                            "resolution" to "${dm.widthPixels}x${dm.heightPixels}",
                            "version_code" to versionCode,
                            "version_name" to versionName,
                            "channel" to channel,
                            "utm_source" to (referUrlParams?.get("utm_source") ?: ""),
                            "utm_medium" to (referUrlParams?.get("utm_medium") ?: ""),
                            "ts" to list[0].timestamp,
                            "lang" to language
                    )
                    // getAll returns events oldest first, and groupBy keeps that order inside each
                    // group, so the list[0] used for the metrics ts is the group's earliest event.
                    val listEvents = mutableListOf<Any>()
                    // Each event becomes a one-entry map from its name to its params, so two
                    // events with the same name stay separate entries in the list.
                    list.forEach {
                        // Params are copied before "ts" is added, so the stored event is unchanged
                        // and any param named "ts" is replaced.
                        listEvents.add(mapOf(it.name to it.params.toMutableMap().also { p -> p["ts"] = it.timestamp }))
                    }

                    // adid, pdid and uuid are the same for every group in this upload. Only
                    // request_id, the metrics ts and the events differ between groups.
                    val data = mapOf(
                            "request_id" to requestId,
                            "uuid" to uuid,
                            "adid" to adid,
                            "pdid" to pdid,
                            "fire_token" to fireToken,
                            "metrics" to metrics,
                            "events" to listEvents
                    )

                    var con: HttpURLConnection? = null
                    try {
                        // The app key is appended as the last path segment without any encoding.
                        val url = URL("$endpoint/$appKey")
                        con = url.openConnection() as HttpURLConnection
                        // doOutput has to be set before connect for the connection to accept a
                        // request body.
                        con.doOutput = true
                        con.doInput = true
                        con.requestMethod = "POST"
                        con.connect()
                        val outputStream = con.outputStream
                        val json = JSONObject(data)
                        Log.i("HBA", "upload data.\n$json")
                        // The body is the form field "data" followed by raw JSON; the JSON is not
                        // URL-encoded.
                        outputStream.write("data=$json".toByteArray())

                        val code = con.responseCode // 여기서 실제 연결이 이루어진다.
                        // For error statuses, inputStream throws, which sends control to the
                        // catch. Only successful responses reach the log line. Any exception ends
                        // this group's attempt, leaves its events stored, and the loop moves on to
                        // the next group.
                        val inputStream = con.inputStream
                        Log.i("HBA", "upload response $code. ${inputStream.reader().readText()}")

                        // Any other status leaves the events in the database for the next upload.
                        if (code == 200) {
                            // Only this group's rows are deleted. Other groups in the same upload
                            // depend on their own responses.
                            dao.delete(*list.toTypedArray())
                        }

                    } catch (e: Exception) {

                    } finally {
                        // Every group opens its own connection and drops it here, whatever the
                        // outcome.
                        con?.disconnect()
                    }

                }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only a FragmentActivity has a support fragment manager to watch. Other activities are
        // still reported through start and stop.
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                // Only fragments with @Page are reported. Nested fragments are not reported,
                // because registration is not recursive.
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    (f.javaClass.getAnnotation(Page::class.java)
                            ?: return).let {
                        trackEvent("page",
                                "name" to it.name,
                                "status" to "resume",
                                "type" to "fragment",
                                "class" to f.javaClass.simpleName
                        )
                    }
                }

                override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                    (f.javaClass.getAnnotation(Page::class.java)
                            ?: return).let {
                        trackEvent("page",
                                "name" to it.name,
                                "status" to "pause",
                                "type" to "fragment",
                                "class" to f.javaClass.simpleName
                        )
                    }
                }
            }, false
            )
        }
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * Activities report start and stop while fragments report resume and pause, so the two kinds
     * of page event never share a status.
     */
    override fun onActivityStarted(activity: Activity) {
        (activity.javaClass.getAnnotation(Page::class.java)
                ?: return).let {
            trackEvent("page",
                    "name" to it.name,
                    "status" to "start",
                    "type" to "activity",
                    "class" to activity.javaClass.simpleName
            )
        }
    }

    override fun onActivityStopped(activity: Activity) {
        (activity.javaClass.getAnnotation(Page::class.java)
                ?: return).let {
            trackEvent("page",
                    "name" to it.name,
                    "status" to "stop",
                    "type" to "activity",
                    "class" to activity.javaClass.simpleName
            )
        }
    }

    /**
     * Pause, resume and save-state of activities are not tracked. Activity page events come only
     * from start and stop.
     */
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * The component callbacks are registered, but they take no action on memory or configuration
     * changes.
     */
    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * No action here. An upload is scheduled only from onInstallReferrerSetupFinished.
     */
    override fun onInstallReferrerServiceDisconnected() {

    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // On any other response refer_url stays unset, so the next instance asks for the referrer
        // again.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            val ref = installReferrerClient.installReferrer
            val referrerUrl: String? = ref.installReferrer // Referrer URL
            val referrerClickTimestampSeconds: Long = ref.referrerClickTimestampSeconds // Referrer click timestamp in seconds
            val installBeginTimestampSeconds: Long = ref.installBeginTimestampSeconds // Installation begin timestamp in seconds
            val referrerClickTimestampServerSeconds: Long = ref.referrerClickTimestampServerSeconds
            val installBeginTimestampServerSeconds: Long = ref.installBeginTimestampServerSeconds
            val installVersion: String? = ref.installVersion
            val googlePlayInstantParam: Boolean = ref.googlePlayInstantParam
            // All referrer keys go into one editor and one apply, so they are written together.
            preferences.edit().apply {
                // A new random did is written each time the referrer is read.
                putString("did", UUID.randomUUID().toString())
                // A null referrer removes refer_url, so the referrer is requested again on the
                // next start.
                putString("refer_url", referrerUrl)
                putString("refer_version", installVersion)
                putBoolean("refer_instant", googlePlayInstantParam)
                putLong("refer_i_ts", installBeginTimestampSeconds)
                putLong("refer_i_s_ts", installBeginTimestampServerSeconds)
                putLong("refer_c_ts", referrerClickTimestampSeconds)
                putLong("refer_c_s_ts", referrerClickTimestampServerSeconds)
                apply()
            }
            Log.i("HBA", "referrer: $referrerUrl, $installVersion, $googlePlayInstantParam, $installBeginTimestampSeconds, $installBeginTimestampServerSeconds, $referrerClickTimestampSeconds, $referrerClickTimestampServerSeconds")
        }

        // The connection is closed before scheduling, because the referrer data, if any, is
        // already saved.
        installReferrerClient.endConnection()
        // The upload is scheduled whether or not the referrer was read, so stored events are never
        // held back by a failed lookup.
        scheduleUpload()
    }

    companion object {
        private var instance: HappybeeAnalytics? = null

        fun getOrCreate(context: Context,
                        url: String,
                        appKey: String,
                        channel: String,
                        versionCode: Long,
                        versionName: String,
                        language: String): HappybeeAnalytics {
            // Only the first call's arguments are used; later calls return the same instance. The
            // context from that call is kept for the life of the process.
            if (instance == null) {
                // The second check inside the lock stops two first calls that race from both
                // constructing an instance and registering callbacks twice.
                synchronized(this) {
                    if (instance == null) {
                        instance = HappybeeAnalytics(context, url, appKey, channel, versionCode, versionName, language)
                    }
                }
            }
            // The non-null assertion holds because instance is set above and never cleared.
            return instance!!
        }

    }
}
