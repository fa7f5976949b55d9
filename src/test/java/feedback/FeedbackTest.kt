/*
 * Tests the feedback module end to end against the shared backend. It covers sending feedback with
 * an image, refusing short text and a fourth image, the conversation list's unread badge, lists
 * without a locale and replies from a thread. It also covers failures in the JSON envelope, in
 * FeedbackSender and in HttpClient. Each test runs under a plain Application, with FeedbackConfig
 * set up in setUp. Asynchronous work is awaited with waitUntil, and FeedbackRoutes reads and
 * writes conversations on the server side.
 */
package feedback

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feedback.model.FeedbackItem
import app.feedback.net.CreateFeedbackRequest
import app.feedback.net.FeedbackSender
import app.http.HttpClient
import app.http.JsonResponseHandler
import app.utils.getVersionCode
import app.utils.getVersionName
import backend.BackendServer
import backend.FeedbackRoutes
import com.welnedor.feedback.activity.ConversationActivity
import com.welnedor.feedback.activity.FeedbackActivity
import com.welnedor.feedback.activity.MessageActivity
import com.welnedor.feedback.activity.PreviewPictureActivity
import com.welnedor.feedback.data.Conversation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.time.Duration
import java.util.Locale
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Runs before every test, so the backend exists before FeedbackConfig is pointed at
        // R.string.backend_url.
        BackendServer.shared()
        // As MainApplication starts it.
        FeedbackConfig.getInstance().init(app, app.getString(R.string.backend_url), "",
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: "", Locale.getDefault(),
            app.getString(R.string.channel), app.getVersionCode().toInt(), app.getVersionName())
    }

    private fun waitUntil(done: () -> Boolean) {
        // 10_000_000_000 ns is ten seconds; nanoTime is used for the deadline because it only
        // moves forward.
        val end = System.nanoTime() + 10_000_000_000L
        while (!done()) {
            // Fails the test once the deadline passes, instead of looping forever.
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(20)
            // Each pass sleeps 20 ms so background threads can finish, then runs what they posted
            // to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun submit(text: String): Conversation {
        var result: Conversation? = null
        // Submits straight through CreateFeedbackRequest with category 1 and no images, skipping
        // the feedback screen.
        CreateFeedbackRequest().apply { setCallback { result = it } }.submit(1, text, "", null, null)
        waitUntil { result != null }
        // Non-null here because the wait above returns only once the callback has set it.
        return result!!
    }

    /**
     * Every feedback screen keeps its list under the same view id.
     */
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(ViewIds.list)

    @Test
    fun feedbackWithAnImageReachesTheServerAndOpensItsThread() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(ViewIds.content).setText("The stickers look great")
        // The click starts a chooser for a result, which is answered below with a file URI.
        activity.findViewById<View>(ViewIds.addImage).performClick()
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes("jpeg bytes".toByteArray()) }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The thumbnail row is filled asynchronously, so the test waits for its one child.
        waitUntil { activity.findViewById<LinearLayout>(ViewIds.images).childCount == 1 }
        activity.findViewById<LinearLayout>(ViewIds.images).getChildAt(0).performClick()
        // Tapping the thumbnail opens the preview with the picked images, one here.
        val preview = Robolectric.buildActivity(PreviewPictureActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(1, list(preview).adapter!!.itemCount)

        activity.findViewById<View>(ViewIds.send).performClick()
        // Sending finishes the screen once the server answers and starts the thread screen with
        // the new conversation.
        waitUntil { activity.isFinishing }
        val thread = shadowOf(activity).nextStartedActivity
        val conversation = thread.getParcelableExtra<Conversation>("conversation")!!
        // In milliseconds, as the history gives its threads.
        assertTrue(conversation.time > System.currentTimeMillis() - 60_000)
        // The server's copy of the conversation is read back to check the text and the image.
        val detail = FeedbackRoutes.detail(conversation.id)
        assertTrue(detail, detail.contains("\"content\":\"The stickers look great\""))
        // Takes the first URL in the detail's image array; fetching it must return the uploaded
        // bytes.
        val url = Regex("\"image\":\\[\"([^\"]+)\"").find(detail)!!.groupValues[1]
        assertEquals("jpeg bytes", URL(url).readText())

        val message = Robolectric.buildActivity(MessageActivity::class.java, thread).setup().get()
        // One image bubble, then the text, under the category's label.
        waitUntil { list(message).adapter!!.itemCount == 2 }
        // The toolbar shows the label of the category the feedback was sent under.
        assertEquals("Problem", message.findViewById<Toolbar>(ViewIds.toolbar).title)
    }

    @Test
    fun shortTextAndTheImageCapAreRefused() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(ViewIds.content).setText("Bad")
        activity.findViewById<View>(ViewIds.send).performClick()
        // Three letters are refused with a message giving the minimum of five, and no progress
        // dialog appears, so nothing was sent.
        assertEquals(app.getString(StringIds.contentTooShort, 5), ShadowToast.getTextOfLatestToast())
        assertNull(activity.progressDialog)

        // Three images is the cap: a fourth add-image click only shows a toast and starts no
        // chooser.
        repeat(3) { activity.addImageView(File(app.cacheDir, "$it.jpg").path) }
        activity.findViewById<View>(ViewIds.addImage).performClick()
        assertEquals(app.getString(StringIds.tooManyImages, 3), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun conversationListShowsTheUnreadBadgeAfterAReply() {
        val conversation = submit("Where are my packs?")
        val thread = Intent(app, MessageActivity::class.java).putExtra("conversation", conversation)
        val message = Robolectric.buildActivity(MessageActivity::class.java, thread).setup()
        waitUntil { list(message.get()).adapter!!.itemCount == 1 }
        message.pause().stop().destroy() // read, and left

        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        // Looks up the row at the last adapter position afresh on each call, since rebinding can
        // replace the views.
        val row = { list(activity).findViewHolderForAdapterPosition(list(activity).adapter!!.itemCount - 1)?.itemView }
        waitUntil { row()?.findViewById<TextView>(ViewIds.content)?.text == "Where are my packs?" }
        // Starts INVISIBLE because the thread was read before the list opened.
        assertEquals(View.INVISIBLE, row()!!.findViewById<View>(ViewIds.badge).visibility)

        Thread.sleep(1000) // server times are in seconds
        // The reply is written straight into the server's copy of the conversation.
        FeedbackRoutes.reply(conversation.id, "They are on the home screen")
        // Advances the main looper's clock by 15 seconds so that work scheduled on a delay, such
        // as a refresh, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitUntil { row()?.findViewById<TextView>(ViewIds.content)?.text == "They are on the home screen" }
        // The badge turns from INVISIBLE to VISIBLE only through the reply.
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(ViewIds.badge).visibility)
    }

    @Test
    fun withoutALocaleTheListsStillShowTheirDates() {
        // With a null locale, both lists must still bind their first rows, where dates are shown.
        FeedbackConfig.getInstance().locale = null
        val conversation = submit("No locale was given")
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        // The test has no assertion of its own: it passes if both waits end before the timeout
        // without a crash.
        waitUntil { list(activity).findViewHolderForAdapterPosition(0) != null }
        val thread = Intent(app, MessageActivity::class.java).putExtra("conversation", conversation)
        val message = Robolectric.buildActivity(MessageActivity::class.java, thread).setup().get()
        waitUntil { list(message).findViewHolderForAdapterPosition(0) != null }
    }

    @Test
    fun replyFromTheThreadReachesTheServer() {
        val conversation = submit("The editor is slow")
        val thread = Intent(app, MessageActivity::class.java).putExtra("conversation", conversation)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, thread).setup().get()
        waitUntil { list(activity).adapter!!.itemCount == 1 }

        activity.inputField.setText("Since the last update")
        activity.findViewById<View>(ViewIds.send).performClick()
        // The new message shows at once as a pending item, before the server has answered.
        assertEquals(2, list(activity).adapter!!.itemCount)
        // pendingItems empties once the server has acknowledged the message.
        waitUntil { activity.messages.pendingItems.isEmpty() }
        // Messages within twelve hours share the first one's date header.
        val second = list(activity).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.GONE, second.findViewById<View>(ViewIds.time).visibility)
        // The server stores the reply with type 1 and the typed text.
        assertTrue(FeedbackRoutes.detail(conversation.id).contains("\"type\":1,\"content\":\"Since the last update\""))
    }

    @Test
    fun envelopeFailuresAreReportedAsFailures() {
        val failures = ArrayList<String?>()
        val handler = object : JsonResponseHandler() {
            // handleSuccess must never be reached: both envelopes below go to handleFailure.
            override fun handleSuccess(requestId: Int, data: String) = throw AssertionError(data)
            override fun handleFailure(requestId: Int, msg: String?) { failures.add(msg) }
        }
        // The five bytes of "short" make no whole number of blocks, so a status 0 envelope with
        // this data fails with "decryption failed".
        val notWholeBlocks = Base64.encodeToString("short".toByteArray(), Base64.NO_WRAP)
        handler.onSuccess(1, "{\"status\":0,\"data\":\"$notWholeBlocks\"}")
        // A non-zero status passes its msg through as the failure text.
        handler.onSuccess(2, "{\"status\":3,\"msg\":\"no such feed\"}")
        assertEquals(listOf("decryption failed", "no such feed"), failures)
    }

    @Test
    fun aReplyWithoutATimeMarksTheMessageFailed() {
        val sender = FeedbackSender("1")
        var told: FeedbackItem? = null
        sender.setListener { told = it }
        // The item is pending under request id 7, so the reply for id 7, which carries no time, is
        // matched to it.
        sender.pending[7] = FeedbackItem("Hello", 0, 1, 16)
        sender.handleSuccess(7, "{}")
        // The listener receives the item with status 2.
        assertEquals(2, told!!.status)
    }

    @Test
    fun aGetWhoseBodyBreaksOffIsAFailure() {
        // A server on a free loopback port that accepts one connection answers 200 with
        // Content-Length 100. It then sends a one-byte body and closes the connection.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread { server.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{".toByteArray()) } }
        var reason: String? = null
        // The cut-off body must reach onFailure, not onSuccess; the test only waits for a reason
        // to arrive.
        HttpClient.getInstance().enqueueGet("http://127.0.0.1:${server.localPort}/", object : HttpClient.ResponseListener {
            override fun onSuccess(requestId: Int, body: String) = throw AssertionError(body)
            // A null reason becomes an empty string, so the wait still sees that a failure
            // arrived.
            override fun onFailure(requestId: Int, why: String?) { reason = why ?: "" }
        })
        waitUntil { reason != null }
        server.close()
    }
}
