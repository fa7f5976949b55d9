/*
 * Lets the user type a text watermark styled from a TextWatermark passed in the intent, then
 * renders it to a PNG and returns that file. onCreate reads the "watermark" extra, copies its
 * image, background, padding, size and margin values onto the views, and wires a horizontal color
 * list whose clicks recolor the label. The save menu item runs saveWatermark, which snapshots
 * contentView, writes it to the external cache directory and finishes with the path and the typed
 * text as the result.
 */
package com.android.graphics.watermark.components.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.watermark.R
import app.watermark.list.ColorAdapter
import app.watermark.model.WatermarkStyle
import com.android.graphics.watermark.model.TextWatermark
import java.io.File
import java.io.FileOutputStream

class TextWatermarkEditActivity : AppCompatActivity(R.layout.activity_text_watermark_edit) {

    /**
     * Palette for the color list. Only the white entry passes true as its third argument, and
     * onCreate applies the first such entry, so the label starts white until another color is
     * picked.
     */
    private val colors = listOf(
        WatermarkStyle(R.drawable.color_white, Color.WHITE,true),
        WatermarkStyle(R.drawable.color_black, Color.BLACK),
        WatermarkStyle(R.drawable.color_red, Color.RED),
        WatermarkStyle(R.drawable.color_orange, 0xFFFF8800.toInt()),
        WatermarkStyle(R.drawable.color_green, Color.GREEN),
        WatermarkStyle(R.drawable.color_blue, Color.BLUE),
        WatermarkStyle(R.drawable.color_coral, 0xFFFF5252.toInt()),
        WatermarkStyle(R.drawable.color_yellow, 0xFFFFE100.toInt()),
        WatermarkStyle(R.drawable.color_mint, 0xFF1DE494.toInt()),
        WatermarkStyle(R.drawable.color_sky, 0xFF00CCFF.toInt()),
        WatermarkStyle(R.drawable.color_pink, 0xFFFF5AD4.toInt())
    )
    private lateinit var labelView: EditText
    /**
     * The view whose drawing becomes the saved PNG.
     */
    private lateinit var contentView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val textWatermark: TextWatermark? = intent.getParcelableExtra("watermark")
        // With no TextWatermark under "watermark" there is nothing to lay out, so the activity
        // closes at once and the lateinit views are never set.
        if (textWatermark == null) {
            finish()
            return
        }

        // The toolbar lookup is nullable, so a layout without it skips the action bar setup and
        // the back navigation.
        findViewById<Toolbar?>(R.id.toolbar)?.run {
            setSupportActionBar(this)
            setNavigationIcon(R.drawable.ic_navigation_back)

            setNavigationOnClickListener { finish() }
        }

        supportActionBar?.setDisplayShowTitleEnabled(false)

        contentView = findViewById<LinearLayout>(R.id.watermark_content)
        val imageView = findViewById<ImageView>(R.id.watermark_image)
        labelView = findViewById<EditText>(R.id.text_watermark_label)

        val colorView = findViewById<RecyclerView>(R.id.color_list)
        // A pick only changes the label's text color, and the saved PNG shows it because save
        // draws the live view.
        val adapter = ColorAdapter { item ->
            labelView.setTextColor(item.color)
        }
        colorView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        colorView.adapter = adapter
        adapter.submitList(colors)

        // An imageResId of 0, the model default, or below hides the image; otherwise padding and
        // size come from the model.
        if (textWatermark.imageResId <= 0) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(textWatermark.imageResId)
            // Either side being nonzero applies both and zeroes the horizontal padding: top 12,
            // bottom 0 gives setPadding(0, 12, 0, 0). Both zero keeps the layout's own padding.
            if (textWatermark.imagePaddingTop != 0 || textWatermark.imagePaddingBottom != 0) {
                imageView.setPadding(
                    0,
                    textWatermark.imagePaddingTop,
                    0,
                    textWatermark.imagePaddingBottom
                )
            }
            // Sizes override the layout only when positive, so 0 keeps the XML size; values are in
            // pixels.
            if (textWatermark.imageWidth > 0) imageView.layoutParams.width =
                textWatermark.imageWidth
            if (textWatermark.imageHeight > 0) imageView.layoutParams.height =
                textWatermark.imageHeight
        }
        labelView.run {
            // Padding is set after the background because setBackgroundResource can replace
            // padding with the drawable's own.
            setBackgroundResource(textWatermark.backgroundResId)
            setPadding(
                textWatermark.labelPaddingLeft,
                textWatermark.labelPaddingTop,
                textWatermark.labelPaddingRight,
                textWatermark.labelPaddingBottom
            )
        }

        // The cast needs the label's parent to be a LinearLayout. The params are changed in place
        // in onCreate, before the first layout pass.
        val params = labelView.layoutParams as LinearLayout.LayoutParams
        // This setter takes scaled pixels, so a textSize of 18 shows as 18sp, unlike the pixel
        // widths and margins.
        labelView.textSize = textWatermark.textSize.toFloat()

        if (textWatermark.labelWidth > 0) params.width = textWatermark.labelWidth
        if (textWatermark.labelHeight > 0) params.height = textWatermark.labelHeight
        // Margins are set unconditionally, so the model's 0 default clears any start or top margin
        // from the layout.
        params.marginStart = textWatermark.marginStart
        params.topMargin = textWatermark.topMargin

        labelView.run {
            requestFocus()
            isCursorVisible = true
        }

        colors.firstOrNull { it.selected }?.run {
            labelView.setTextColor(color)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text_watermark_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == R.id.action_save -> {
            saveWatermark()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun saveWatermark() {
        val text:String = labelView.text.toString()
        // Empty text saves nothing and leaves the activity open.
        if(TextUtils.isEmpty(text)){
            return
        }
        // Hidden so the cursor is not captured in the image.
        labelView.isCursorVisible = false
        contentView.isDrawingCacheEnabled = true

        // The copy outlives destroyDrawingCache on the next line.
        val bitmap = Bitmap.createBitmap(contentView.drawingCache)
        contentView.destroyDrawingCache()

        // The millisecond timestamp keeps repeated saves from overwriting each other.
        val saveFile = File(externalCacheDir, "wm_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws; PNG is lossless, so the 80 quality has no
        // effect.
        FileOutputStream(saveFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 80, it) }

        val result = Intent()
        // The caller gets the PNG path under "path" and the typed text under "content".
        result.putExtra("path", saveFile.absolutePath)
        result.putExtra("content", text)
        setResult(RESULT_OK, result)

        finish()
    }
}
