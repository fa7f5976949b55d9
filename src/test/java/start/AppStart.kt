/*
 * Runs the app's launch path under Robolectric and records what it shows. start makes two packs
 * through the StickerPacksViewModel from Koin's global context, builds the launcher activity with
 * launch, then prints describe's lines and saves screenshot's PNG. idleUntil follows each step
 * that may post work, so the screen is read after that work has run.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.sticker.vm.StickerPacksViewModel
import backend.BackendServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command of the README (`mvn -B test -Dtest=AppStart`): the stand-in server comes up,
 * Robolectric starts the app from the manifest (MainApplication, then the LAUNCHER activity), and
 * what the first screen shows is printed and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            BackendServer.shared()
        }

        /** Runs the main looper until [done] holds or about five seconds have passed. */
        fun idleUntil(done: () -> Boolean = { false }) {
            // The default done is always false, so a bare idleUntil() runs all 50 rounds and waits
            // about 50 × 100 ms = 5 s.
            repeat(50) {
                // Runs what is already queued on the paused main looper; results posted from other
                // threads during the sleep run in the next round.
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(100)
            }
        }

        /** The texts of the visible views, in drawing order, and the row count of lists. */
        fun describe(view: View, out: MutableList<String> = mutableListOf()): List<String> {
            // isShown is false when this view or an ancestor is not VISIBLE or it is detached, so
            // a hidden subtree adds nothing.
            if (!view.isShown) return out
            // TextView subclasses such as buttons are listed under their own class name, and blank
            // texts are skipped; a list without an adapter counts 0.
            when (view) {
                is TextView -> view.text?.takeIf { it.isNotBlank() }?.let { out += "${view.javaClass.simpleName}: $it" }
                is RecyclerView -> out += "list: ${view.adapter?.itemCount ?: 0} items"
            }
            // Depth first in child index order, which is the default drawing order.
            if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), out) }
            return out
        }

        /** Starts the activity that the intent resolves to in the manifest, as the launcher does. */
        fun launch(intent: Intent): Activity {
            val name = ApplicationProvider.getApplicationContext<Application>().packageManager
                .resolveActivity(intent, 0)!!.activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            idleUntil()
            return activity
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            // The w360dp-h640dp-xhdpi qualifiers give 2 px per dp, so the bitmap is about 720 ×
            // 1280 pixels; a zero width or height would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // Real pixels are drawn only because the class sets NATIVE graphics mode; in
            // Robolectric's legacy mode the bitmap stays blank.
            root.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}")
        // Two packs made the way the pack-creation screen makes them, through the app's view model.
        val packs = GlobalContext.get().get<StickerPacksViewModel>()
        packs.createStickerPackInfo("Cats", "Sticker Maker", false)
        packs.createStickerPackInfo("Dogs", "Sticker Maker", true)
        idleUntil()
        // This is null, and the test fails, if the manifest has no MAIN/LAUNCHER activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = launch(launcher)
        println("Screen: ${activity.javaClass.name}")
        describe(activity.window.decorView).forEach { println("  $it") }
        val png = File("target/start-screen.png")
        screenshot(activity, png)
        println("Saved ${png.absolutePath}")
    }
}
