package com.android.graphics.watermark.components.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.watermark.R
import app.watermark.WatermarkPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextWatermarkEditActivityTest {
    @Test
    fun typedLabelInThePickedColourComesBackAsAnImage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preset = WatermarkPanel.create(app).textWatermarks[0]
        val intent = Intent(app, TextWatermarkEditActivity::class.java).putExtra("watermark", preset)
        val activity = Robolectric.buildActivity(TextWatermarkEditActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.text_watermark_label).setText("Hi")
        val colors = activity.findViewById<RecyclerView>(R.id.color_list)
        colors.measure(0, 0)
        colors.layout(0, 0, 1000, 100)
        colors.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // red
        shadowOf(activity).clickMenuItem(R.id.action_save)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("Hi", result.getStringExtra("content"))
        val image = BitmapFactory.decodeFile(result.getStringExtra("path"))
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        assertTrue(pixels.any { Color.alpha(it) > 200 && Color.red(it) > 200 && Color.green(it) < 60 })
        assertTrue(pixels.none { Color.alpha(it) > 200 && Color.green(it) > 200 }) // not white
    }
}
