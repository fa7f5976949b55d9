/*
 * Two tests of the watermark editor under native graphics, so that drawing and decoding give real
 * pixels. The first drives the text watermark screen from a preset to its saved image and reads
 * that image's colours. The second builds the transformable image view directly, records its
 * listener calls through a proxy and sends it synthetic touches. Those touches check that the
 * delete handle ignores a cancelled press and that the rotate handle turns the view about its
 * centre.
 */
package com.android.graphics.watermark.components.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.watermark.R
import app.watermark.WatermarkPanel
import com.android.graphics.watermark.widget.PLTransformableImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextWatermarkEditActivityTest {
    @Test
    fun typedLabelInThePickedColourComesBackAsAnImage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The first text preset is passed as the "watermark" extra that the screen starts from.
        val preset = WatermarkPanel.create(app).textWatermarks[0]
        val intent = Intent(app, TextWatermarkEditActivity::class.java).putExtra("watermark", preset)
        val activity = Robolectric.buildActivity(TextWatermarkEditActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.text_watermark_label).setText("Hi")
        val colors = activity.findViewById<RecyclerView>(R.id.color_list)
        colors.measure(0, 0)
        // RecyclerView binds view holders only after layout, so measuring and laying out a
        // 1000x100 area makes position 2 available to click.
        colors.layout(0, 0, 1000, 100)
        colors.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // red
        // Saving renders the label to a file and finishes with the text and the file path as
        // extras.
        shadowOf(activity).clickMenuItem(R.id.action_save)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("Hi", result.getStringExtra("content"))
        val image = BitmapFactory.decodeFile(result.getStringExtra("path"))
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        // The image needs an opaque pixel that is strongly red with little green. No opaque pixel
        // may have high green, which rules out white text, whose green is 255.
        assertTrue(pixels.any { Color.alpha(it) > 200 && Color.red(it) > 200 && Color.green(it) < 60 })
        assertTrue(pixels.none { Color.alpha(it) > 200 && Color.green(it) > 200 }) // not white
    }

    @Test
    fun transformableImageRotatesAboutItsCentreAndIsDeletedOnlyOnRelease() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.deleteDrawable, "@drawable/ic_sticker_delete")
            .addAttribute(R.attr.rotateDrawable, "@drawable/ic_sticker_close").build()
        val view = PLTransformableImageView(activity, attrs)
        val calls = ArrayList<String>()
        // The proxy implements every listener method. It logs the method's name and returns true
        // for boolean methods and null for the others, so the test does not depend on the exact
        // interface.
        view.setOnTransformClickListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PLTransformableImageView.TransformListener::class.java)) { _, method, _ ->
            calls.add(method.name)
            if (method.returnType == Boolean::class.java) true else null
        } as PLTransformableImageView.TransformListener)
        // Its parent starts 100px below the content's top, as a card below a toolbar does.
        val parent = FrameLayout(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(parent, FrameLayout.LayoutParams(-1, -1).apply { topMargin = 100 })
        })
        // The view is 200x200 at (50, 50) inside a parent that is itself 100px lower, so its
        // screen position differs from its position in the parent.
        parent.addView(view, FrameLayout.LayoutParams(200, 200).apply { leftMargin = 50; topMargin = 50 })
        shadowOf(Looper.getMainLooper()).idle()
        val drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(drawn))
        // The top-right corner must stay transparent once the view has been laid out and drawn.
        assertEquals(0, Color.alpha(drawn.getPixel(199, 0))) // no background beside the icons

        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        // Each event is created at screen coordinates and then offset back by the view's position.
        // Raw x is therefore at[0] + 5 while local x is 5, as a view receiving a real touch would
        // see.
        val touch = { action: Int, x: Float, y: Float ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0)
                .apply { offsetLocation(-at[0].toFloat(), -at[1].toFloat()) })
        }
        // A press on the delete icon (top-left) that the parent cancels deletes nothing.
        touch(MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(MotionEvent.ACTION_CANCEL, 5f, 5f)
        // A press on the delete handle followed by a cancel must not call onDelete. The call list
        // is the failure message.
        assertTrue(calls.toString(), "onDelete" !in calls)
        // The rotate icon (bottom-right, 45° from the centre) dragged to 135° turns it by 90°.
        touch(MotionEvent.ACTION_DOWN, 195f, 195f)
        touch(MotionEvent.ACTION_MOVE, 5f, 195f)
        // About the centre (100, 100), the offset (95, 95) lies at 45° and (-95, 95) at 135°, so
        // the view should turn by 90°, within 1°.
        assertEquals(90f, view.rotation, 1f)
    }
}
