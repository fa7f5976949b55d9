/*
 * Drives the analytics stack through its public entry points and checks where each event ends up:
 * a row in the on-device "analytics" database, a JSON upload received by the backend routes, or a
 * log line. Every test first clears the singletons, so initialization runs again as in a new
 * process. Storing and uploading finish off the test thread at no fixed time, so rows and waitFor
 * poll until the expected state appears.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsManager
import app.analytics2.HappybeeAnalytics
import app.analytics2.page.Page
import backend.AnalyticsRoutes
import backend.BackendServer
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.welnedor.android.analytics.AnalyticsDatabase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Page(name = "probe")
    class ProbeActivity : Activity()

    @Before
    fun freshProcess() {
        // Each test is a new start of the app: the singletons of the last one go.
        for (c in listOf(AnalyticsManager::class.java, HappybeeAnalytics::class.java, AnalyticsDatabase::class.java)) {
            // Sets the static field named instance to null on each class through reflection;
            // getDeclaredField throws if a class has no such field, so renaming it breaks every
            // test here.
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // Called before each test so the shared backend exists before anything tries to upload.
        BackendServer.shared()
    }

    /** Rows of the analytics database, as "name params request_id". */
    private fun rows(): List<String> {
        // getDatabasePath only builds the path; the file exists once the app has created the
        // database.
        val file = app.getDatabasePath("analytics")
        // Before the first event is stored there is no file, and that counts as zero rows instead
        // of an error.
        if (!file.exists()) return emptyList()
        // Opened read-only so reading never creates the file or changes the app's rows. Each row
        // joins its three columns with single spaces, name first and request id last, so callers
        // cut at the first and the last space.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name, params, request_id FROM event", null).use { c ->
                return List(c.count) { c.moveToNext(); "${c.getString(0)} ${c.getString(1)} ${c.getString(2)}" }
            }
        }
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // Twenty seconds from now; the loop checks again every 100 ms until then.
        val end = System.currentTimeMillis() + 20_000
        // The database may be read while the app is still creating it.
        while (!runCatching(check).getOrDefault(false)) {
            // Fails with the name of what was awaited once the deadline has passed.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(100)
        }
    }

    @Test
    fun eventIsStoredThenUploadedAfterTheReferrerAndDeletedOn200() {
        // The Play Store's referrer service, which the install referrer library binds to.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // Makes the store package look installed and, with the next two lines, registers its
        // service and bind action, so a bind to that component can resolve.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = store.packageName; versionCode = 80837300 })
        shadowOf(app.packageManager).addServiceIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Any bind to that component gets this stub; it returns a bundle whose install_referrer is
        // "utm_source=store&utm_medium=search", which the upload later shows as utm_source
        // "store".
        shadowOf(app).setComponentNameAndServiceForBindService(store, object : IGetInstallReferrerService.Stub() {
            override fun c(args: Bundle) = bundleOf("install_referrer" to "utm_source=store&utm_medium=search")
        })

        Analytics.initialize(app, false)
        // The three arguments come back as from, image and flags in the uploaded event.
        Analytics.getInstance().trackMakeStickerSuccess("gallery", true, 3)
        // Storing is asynchronous, so the row is awaited instead of read at once.
        waitFor("the event in the database") { rows().size == 1 }
        assertTrue(rows()[0].startsWith("make_sticker_success "))

        shadowOf(Looper.getMainLooper()).idle() // the referrer arrives, the upload follows
        // Uploads are collected per package name; the first one received is parsed below.
        waitFor("the upload") { AnalyticsRoutes.received(app.packageName).isNotEmpty() }
        val data = JSONObject(AnalyticsRoutes.received(app.packageName)[0])
        // Each entry of the events array is an object keyed by the event name, holding its
        // parameters.
        val event = data.getJSONArray("events").getJSONObject(0).getJSONObject("make_sticker_success")
        assertEquals("gallery", event.getString("from"))
        assertEquals(true, event.getBoolean("image"))
        assertEquals(3, event.getInt("flags"))
        val metrics = data.getJSONObject("metrics")
        assertEquals("local", metrics.getString("channel"))
        assertEquals("store", metrics.getString("utm_source"))
        assertEquals(1, metrics.getInt("version_code"))
        // Every upload carries a request_id of 32 characters, the same length the next test finds
        // on a stored row.
        assertEquals(32, data.getString("request_id").length)
        // After a 200 answer the uploaded rows are removed, so the test waits for an empty table.
        waitFor("the rows deleted after the 200") { rows().isEmpty() }
    }

    @Test
    fun eventsStayWithTheirRequestIdWhenTheServerAnswersAnotherStatus() {
        // Builds the tracker directly with an endpoint path the server does not serve, so the
        // upload gets a non-200 answer.
        val tracker = HappybeeAnalytics.getOrCreate(app, "http://127.0.0.1:18080/missing", "key", "local", 1, "1.0", "en")
        tracker.trackEvent("refused", "n" to 1)
        waitFor("the event in the database") { rows().size == 1 }
        // upload runs on its own thread and join blocks until it returns, so the rows read next
        // reflect its outcome.
        thread { tracker.upload() }.join() // the stand-in server answers 404 here
        // The row is still there after the refused upload, now with a request id set.
        val row = rows().single().split(" ")
        assertEquals("refused", row[0])
        // Index 2 is the request_id column, as rows joined it.
        assertEquals(32, row[2].length)
    }

    @Test
    fun startingAScreenWithThePageAnnotationTracksAPageEvent() {
        Analytics.initialize(app, false)
        // setup drives the activity through create, start and resume; the Page annotation on
        // ProbeActivity gives the page name "probe".
        Robolectric.buildActivity(ProbeActivity::class.java).setup()
        // Without a Play Store the upload runs at once: the event is in the database or, once
        // uploaded, on the stand-in server.
        fun pages() = rows().map { JSONObject(it.substringAfter(" ").substringBeforeLast(" ")) } +
            AnalyticsRoutes.received(app.packageName).mapNotNull { JSONObject(it).getJSONArray("events").getJSONObject(0).optJSONObject("page") }
        // For a row "page {json} id", substringAfter the first space drops the name and
        // substringBeforeLast drops the request id, leaving the params JSON.
        waitFor("the page event") { pages().isNotEmpty() }
        val page = pages().first()
        assertEquals("probe", page.getString("name"))
        assertEquals("start", page.getString("status"))
        assertEquals("activity", page.getString("type"))
    }

    @Test
    fun anEventWithANullParameterStillReachesFirebase() {
        Analytics.initialize(app, false)
        // The pair's value is null; the test passes only if logEvent still writes its line under
        // the tag FA.
        AnalyticsManager.getInstance()!!.logEvent("nullable", "from" to null)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.startsWith("logEvent nullable") })
    }
}
