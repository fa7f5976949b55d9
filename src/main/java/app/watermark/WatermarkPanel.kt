/*
 * Holds two fixed lists of watermarks and binds each to a horizontal RecyclerView through
 * WatermarkAdapter. Tapping a picture reports its drawable id to a callback, except the first
 * entry, which starts the gallery. Tapping a text watermark launches TextWatermarkEditActivity
 * with that watermark. When the activity returns, the image file named by its "path" extra is
 * decoded into a Bitmap and handed to the callback. Panels are built only through
 * WatermarkPanelFactory.create, and the constructor's context is used only while the text list is
 * built.
 */
package app.watermark

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.toPixels
import app.watermark.list.WatermarkAdapter
import com.android.graphics.watermark.components.activity.TextWatermarkEditActivity
import com.android.graphics.watermark.model.PictureWatermark
import com.android.graphics.watermark.model.TextWatermark
import kotlin.math.roundToInt

class WatermarkPanel private constructor(context: Context) {
  // The first entry opens the gallery instead of applying a picture.
  val pictureWatermarks =
    listOf(
      PictureWatermark(R.drawable.ic_watermark_gallery),
      PictureWatermark(R.drawable.watermark_picture_1_icon, R.drawable.watermark_picture_1),
      PictureWatermark(R.drawable.watermark_picture_2_icon, R.drawable.watermark_picture_2),
      PictureWatermark(R.drawable.watermark_picture_3_icon, R.drawable.watermark_picture_3),
      PictureWatermark(R.drawable.watermark_picture_4_icon, R.drawable.watermark_picture_4),
      PictureWatermark(R.drawable.watermark_picture_5_icon, R.drawable.watermark_picture_5),
      PictureWatermark(R.drawable.watermark_picture_6_icon, R.drawable.watermark_picture_6),
      PictureWatermark(R.drawable.watermark_picture_7_icon, R.drawable.watermark_picture_7)
    )

  /**
   * Each text entry is built once per panel, and its lengths go through toPixels with the
   * constructor's context. Text sizes are passed as plain numbers without that conversion.
   */
  val textWatermarks =
    listOf(
      TextWatermark(R.drawable.watermark_text_1_icon).apply {
        setTextSize(28)
        setLeft(toPixels(6, context).roundToInt())
        setTop(toPixels(6, context).roundToInt())
      },
      TextWatermark(R.drawable.watermark_text_2_icon).apply {
        setFont(R.drawable.watermark_text_2_decor)
        setWidth(toPixels(60, context).roundToInt())
        setHeight(toPixels(48, context).roundToInt())
        setTextSize(20)
        setTextStrokeWidth(toPixels(2, context).roundToInt())
      },
      TextWatermark(R.drawable.watermark_text_3_icon).apply {
        setFontF(R.drawable.watermark_text_3_decor)
        setTextSize(22)
        setRadius(toPixels(160, context).roundToInt())
        setFontHeight(toPixels(44, context).roundToInt())
        setAngle(toPixels(40, context).roundToInt())
        setPlaceholderWidth(toPixels(6, context).roundToInt())
      },
      TextWatermark(R.drawable.watermark_text_4_icon).apply {
        setFont(R.drawable.watermark_text_4_decor)
        setWidth(toPixels(70, context).roundToInt())
        setHeight(toPixels(35, context).roundToInt())
        setTextSize(23)
        // These two lengths are cut with toInt, not roundToInt. For a converted value of 10.6,
        // toInt gives 10 while roundToInt gives 11.
        setPadding(toPixels(16, context).toInt())
        setTextStrokeWidth(toPixels(5, context).toInt())
      },
      TextWatermark(R.drawable.watermark_text_5_icon).apply {
        setFontF(R.drawable.watermark_text_5_decor)
        setTextSize(22)
        setFontHeight(toPixels(50, context).roundToInt())
        setAngle(toPixels(20, context).toInt())
        setPlaceholderWidth(toPixels(20, context).toInt())
      },
      TextWatermark(R.drawable.watermark_text_6_icon).apply {
        setFont(R.drawable.watermark_text_6_decor)
        setWidth(toPixels(4, context).roundToInt())
        setHeight(toPixels(50, context).roundToInt())
        setTextHeight(toPixels(14, context).roundToInt())
        setTextWidth(toPixels(12, context).roundToInt())
        setTextSize(28)
        setFontHeight(toPixels(50, context).roundToInt())
        setTextStrokeWidth(toPixels(5, context).roundToInt())
      }
    )

  @SuppressLint("InflateParams")
  fun bindPictureList(
    view: RecyclerView,
    gallery: () -> Unit,
    callback: (Int) -> Unit
  ) {
    view.setLayoutManager(LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false))
    val adapter =
      WatermarkAdapter { position, watermark ->
        if (position == 0) {
          gallery()
        } else {
          // The cast holds because this adapter is given only pictureWatermarks.
          callback((watermark as PictureWatermark).picture)
        }
      }
    view.setAdapter(adapter)
    adapter.submitList(pictureWatermarks)
  }

  @SuppressLint("InflateParams")
  fun bindTextList(
    activity: ComponentActivity,
    view: RecyclerView,
    callback: (Bitmap) -> Unit
  ) {
    // The Activity Result API throws IllegalStateException if a launcher is registered once the
    // activity has reached STARTED, so call this during setup such as onCreate. Each call
    // registers a new launcher.
    val launcher =
      activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        deliverBitmapResult(callback, result)
      }

    view.setLayoutManager(LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false))
    val adapter =
      WatermarkAdapter { _, watermark ->
        launcher.launch(
          Intent(activity, TextWatermarkEditActivity::class.java).apply {
            // The tapped watermark travels to the edit screen under the key "watermark".
            putExtra("watermark", watermark)
          }
        )
      }
    view.setAdapter(adapter)
    adapter.submitList(textWatermarks)
  }

  /**
   * The constructor is private, so create is the only way to get a panel. deliverBitmapResult
   * lives here because it uses no panel state.
   */
  companion object WatermarkPanelFactory {

    fun create(context: Context): WatermarkPanel {
      return WatermarkPanel(context)
    }

    private fun deliverBitmapResult(
      callback: (Bitmap) -> Unit,
      result: ActivityResult
    ) {
      // Only a cancelled result is dropped. Any other result code goes on as long as the returned
      // intent carries data.
      if (result.resultCode == Activity.RESULT_CANCELED) {
        return
      }
      val data: Intent = result.data ?: return
      // The image is read from the file path in the returned "path" extra.
      val bitmap = BitmapFactory.decodeFile(data.getStringExtra("path"))
      callback(bitmap)
    }
  }
}
