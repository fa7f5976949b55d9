/*
 * Lets the user lay text, picture and picked-image overlays on a square sticker image, move them,
 * drop them on a delete target, and save the result as a sticker. onCreate reads the source image
 * from the intent, sizes the cards and wires the overlay pickers, and addBitmapLayer adds each
 * overlay as a draggable view. Saving collects the Placement tags of both cards' transformable
 * children, updated with their current position, size, scale and rotation, and passes them to the
 * export view model. The observed export result then goes to a pack picker or straight into the
 * pack named in the intent, and runAction deletes the export if the pack picker was cancelled.
 */
package com.android.sticker.components.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import mediation.ads.MadsLog
import app.remoteconfig.RemoteConfig
import app.utils.decodeScaledBitmap
import app.utils.md5Hex
import app.utils.showToast
import app.utils.startActivitySafely
import app.watermark.WatermarkPanel
import app.store.AppSettings
import app.stickers.dialog.StickerDialogs
import app.stickers.dialog.StickerMediaPicker
import app.sticker.model.BitmapSticker
import app.sticker.model.FileSticker
import app.sticker.model.Placement
import app.analytics.Analytics
import app.sticker.core.validation.StickerValidator
import app.sticker.vm.StickerExportViewModel
import app.sticker.vm.StickerPacksViewModel
import app.sticker.core.widget.transform.Transformable
import app.state.Resource
import com.android.sticker.widget.transform.TransformableImageView
import com.bumptech.glide.Glide
import java.io.File
import kotlin.math.roundToInt
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class GraphicsTransformActivity : BaseActivity(
    R.layout.activity_graphics_transform,
    R.drawable.ic_sticker_back
) {

    /**
     * Holds the base image view; its tag carries the export name that save and runAction read.
     */
    private var masterCard: FrameLayout? = null
    /**
     * Holds the overlay layers added by addBitmapLayer; its size is also the bound for decoding
     * picked images.
     */
    private var decorationCard: FrameLayout? = null
    /**
     * Drop target shown while an overlay is dragged; releasing over it removes the overlay.
     */
    private var decorationsDelete: View? = null
    /**
     * Hidden during a drag so the delete target takes its place, and shown again on release.
     */
    private var menuView: View? = null

    /**
     * Guards the save item against repeated taps while an export is in progress.
     */
    private var isSaving = false
    /**
     * Set when the pack picker returns RESULT_CANCELED, so runAction deletes the unused export;
     * each new save clears it.
     */
    private var clearCacheFile = false
    /**
     * Tracks whether the dragged overlay is over the delete target, so the vibration fires once on
     * entry rather than on every move.
     */
    private var isOverDelete = false
    /**
     * Bit set of overlay kinds used, reported with the export result: 2 for a text watermark, 1
     * for a picture watermark, so using both gives 3. Images from the media picker add no bit.
     */
    private var flags = 0

    private val exportViewModel: StickerExportViewModel by viewModel()
    private val packViewModel: StickerPacksViewModel by viewModel()
    private val mediaPicker = StickerMediaPicker()
    /**
     * Pack picker launched after a valid export when the intent gave no pack id. Any result other
     * than cancel means the sticker was placed, so this screen reports RESULT_OK and closes.
     */
    private val packListLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_CANCELED) {
            clearCacheFile = true
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun runAction(action: (() -> Unit)?) {
        // Deletes the export named by masterCard's tag only after the pack list was cancelled,
        // then hands over to the base action.
        if (clearCacheFile) {
            val file = masterCard?.tag as String?
            if (file != null) {
                exportViewModel.deleteExport(file)
            }
        }
        super.runAction(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packId = intent.getStringExtra("extra_sticker_pack_id")
        val type = intent.getIntExtra("extra_graphics_type", 1)
        // extra_data_type 1, the default, means extra_data is a single path string; any other
        // value means a string list, of which only the first entry is used.
        val data = if (intent.getIntExtra("extra_data_type", 1) == 1) {
            intent.getStringExtra("extra_data")
        } else {
            intent.getStringArrayListExtra("extra_data")?.get(0)
        }
        val from = intent.getStringExtra("extra_from")!!

        // Without a source image there is nothing to edit, so the screen closes at once.
        if (data.isNullOrEmpty()) {
            finish()
            return
        }

        // Picked images are decoded down to the decoration card's current size before they become
        // a layer; if the card is not set the result is ignored.
        mediaPicker.register(this) { isSuccess, path, _ ->
            if (isSuccess) {
                val container = decorationCard ?: return@register
                val bitmap = File(path).decodeScaledBitmap(container.width, container.height)
                addBitmapLayer(bitmap, container)
            }
        }

        masterCard = findViewById(R.id.graphics_master_card)
        decorationCard = findViewById(R.id.graphics_decoration_card)
        decorationsDelete = findViewById(R.id.graphics_decorations_delete)
        menuView = findViewById(R.id.graphics_menu)

        val master = findViewById<ImageView>(R.id.graphics_master)

        val file = File(data)
        // The export name joins the source label and the file name minus its last four characters,
        // then hashes it with the elapsed-time clock so each screen gets a fresh name. For
        // example, from "camera" and "cat.png" the hashed input is "camera_cat_" followed by the
        // milliseconds since boot.
        val prefix = (from + '_' + file.name.substring(0, file.name.length - 4))
        val fileName = md5Hex(prefix + "_" + SystemClock.elapsedRealtime())
        masterCard?.tag = fileName

        // The sticker is square: both cards are as tall as the screen is wide. The master view
        // takes the size that the export decodes the image at, centred on the card by its layout
        // gravity, so the card shows what is saved.
        val side = resources.displayMetrics.widthPixels
        masterCard?.layoutParams?.height = side
        decorationCard?.layoutParams?.height = side
        // If decoding fails, the master view keeps its layout size from the XML, and Glide still
        // loads the image below.
        runCatching { file.decodeScaledBitmap(side, side) }.onSuccess {
            master.layoutParams.width = it.width
            master.layoutParams.height = it.height
        }
        Glide.with(application).load(file).into(master)
        // Tagged with the source file; the second argument is true when extra_graphics_type is 2.
        master.tag = FileSticker(file, type == 2)

        exportViewModel.sticker.observe(this) { resource ->
            // Saving stays blocked while the export is loading, until it ends.
            if (resource !is Resource.Loading) isSaving = false
            when (resource) {
                is Resource.Loading -> showLoading()
                is Resource.Failure -> {
                    // flags tells analytics which overlay kinds were used; the second argument is
                    // true when extra_graphics_type is 1.
                    Analytics.getInstance().trackMakeStickerFailure(
                        from,
                        type == 1,
                        flags
                    )
                    dismissLoading()
                    showToast(R.string.sticker_make_failure)
                }
                is Resource.Success -> {
                    Analytics.getInstance().trackMakeStickerSuccess(
                        from,
                        type == 1,
                        flags
                    )
                    dismissLoading()
                    val sticker = resource.value
                    // Static stickers pass on size alone; animated ones must also pass the
                    // duration check. A sticker failing either check ends the screen with a toast
                    // instead of being added.
                    val isValid = StickerValidator.isValidSize(sticker.size, sticker.animated)
                            && (!sticker.animated || StickerValidator.isValidDuration(sticker.duration))
                    if (isValid) {
                        // With no pack id the user picks a pack; the result comes back in
                        // packListLauncher.
                        if (packId == null) {
                            val intent = Intent(this, StickerPackListSimpleActivity::class.java)
                            intent.putExtra("extra_sticker", sticker)
                            packListLauncher.launch(intent)
                        } else {
                            packViewModel.addStickerToPackById(sticker, packId)
                            val source = getIntent()
                            val bundle = bundleOf("extra_sticker_pack_id" to packId)
                            val intent = Intent(this, StickerPackDetailsActivity::class.java)
                            // CLEAR_TOP brings back an existing details screen if one is in the
                            // back stack, dropping the screens above it, this one included.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            if (source != null) {
                                // Copies the launching intent's data URI and type into the new
                                // intent before the pack id extra is put in.
                                intent.fillIn(source, Intent.FILL_IN_DATA)
                            }
                            intent.putExtras(bundle)
                            startActivitySafely(intent, -1)
                        }
                    } else {
                        showToast(R.string.sticker_invalid_pack_sticker)
                        finish()
                    }
                }
            }
        }

        val text = findViewById<RecyclerView>(R.id.graphics_decoration_text_watermarks)
        val picture = findViewById<RecyclerView>(R.id.graphics_decoration_picture_watermarks)

        WatermarkPanel.create(application).apply {
            bindTextList(this@GraphicsTransformActivity, text) {
                // A chosen text watermark sets bit 2 and hides its list.
                flags = flags or 2
                text.visibility = View.INVISIBLE
                addBitmapLayer(it, decorationCard!!)
            }
            // The first lambda opens the media picker, whose result arrives in the callback
            // registered above; the second adds a built-in picture from its resource id and sets
            // bit 1.
            bindPictureList(picture, {
                mediaPicker.requestPick(this@GraphicsTransformActivity, true)
            }) {
                flags = flags or 1
                picture.visibility = View.INVISIBLE
                val bitmap = BitmapFactory.decodeResource(resources, it)
                addBitmapLayer(bitmap, decorationCard!!)
            }
        }

        // The text and emoji buttons each show one overlay list and hide the other.
        findViewById<View>(R.id.graphics_decoration_text).setOnClickListener {
            text.visibility = View.VISIBLE
            picture.visibility = View.INVISIBLE
        }

        findViewById<View>(R.id.graphics_decoration_emoji).setOnClickListener {
            text.visibility = View.INVISIBLE
            picture.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sticker_save -> {
                // The tap is still consumed while an export runs or the cards are not ready, so
                // nothing else handles it.
                if (isSaving) {
                    return true
                }
                val master = masterCard ?: return true
                val decorations = decorationCard ?: return true
                val tag = master.tag as String? ?: return true
                // Screen position of the master card; its top is subtracted from each layer's top
                // so y is relative to the card, while x is used as the view reports it.
                val position = IntArray(2)
                master.getLocationOnScreen(position)
                isSaving = true
                val width = master.width
                val height = master.height
                val placements = ArrayList<Placement>()
                // Only children that implement Transformable and carry a Placement tag are
                // exported; each placement is overwritten with the view's current transform, with
                // width and height rounded to whole pixels.
                for (i in 0 until master.childCount) {
                    val child = master.getChildAt(i) ?: continue
                    val placement = child.tag as Placement?
                    if (child is Transformable && placement != null) {
                        placement.x = child.transformLeft
                        placement.y = child.transformTop - position[1]
                        placement.width = child.transformWidth.roundToInt()
                        placement.height = child.transformHeight.roundToInt()
                        placement.scale = child.transformScale
                        placement.rotation = child.transformRotation
                        placements.add(placement)
                    }
                }
                // Decoration layers are appended after the master card's entries in the same list.
                for (j in 0 until decorations.childCount) {
                    val child = decorations.getChildAt(j) ?: continue
                    val placement = child.tag as Placement?
                    if (child is Transformable && placement != null) {
                        placement.x = child.transformLeft
                        placement.y = child.transformTop - position[1]
                        placement.width = child.transformWidth.roundToInt()
                        placement.height = child.transformHeight.roundToInt()
                        placement.scale = child.transformScale
                        placement.rotation = child.transformRotation
                        placements.add(placement)
                    }
                }
                // Reset before each export so the file is deleted only if the pack picker is
                // cancelled again after this save.
                clearCacheFile = false
                exportViewModel.exportSticker(tag, width, height, placements)
                // Both are resolved from Koin at the moment of saving.
                val settings : AppSettings = get()
                val config : RemoteConfig = get()
                // The ad loads only when ads may show (shouldShowAds) and the remote flag "stk_save"
                // is on, with the flag defaulting to off.
                if (settings.shouldShowAds() && config.isTargetEnabled("stk_save", false)) {
                    MadsLog.loadAd("stk_save", this)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun dismissLoading() {
        StickerDialogs.dismissLoading()
    }

    @SuppressLint("InflateParams")
    private fun showLoading() {
        StickerDialogs.showLoadingResource(this, R.string.sticker_transforming)
    }

    /**
     * Adds the bitmap as a draggable, transformable image layer on the container, centred over the
     * master image when there is one, with drag-to-delete handling.
     */
    private fun addBitmapLayer(bitmap: Bitmap, container: FrameLayout) {
        val context = container.context
        val view = TransformableImageView(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val master = masterCard?.getChildAt(0)
        if (master != null) {
            // Centres the layer on the master view: with a master at left 60 and 960 wide, a
            // 400-pixel bitmap gets a start margin of 60 + (960 - 400) / 2 = 340; the top margin
            // works the same way.
            layoutParams.marginStart =
                master.left + (master.width - bitmap.width) / 2
            layoutParams.topMargin = master.top + (master.height - bitmap.height) / 2
        }
        // While dragging, the finger's raw screen point is tested against the delete target's
        // on-screen rectangle.
        view.setOnMovingCallback { rawX, rawY, _ ->
            val delete = decorationsDelete ?: return@setOnMovingCallback
            delete.visibility = View.VISIBLE
            menuView?.visibility = View.INVISIBLE
            val rect = Rect()
            delete.getGlobalVisibleRect(rect)
            if (RectF(rect).contains(rawX, rawY)) {
                if (!isOverDelete) {
                    isOverDelete = true
                    // A 50 ms pulse; on API 26 and later it goes through VibrationEffect with
                    // amplitude 1, while older versions use the duration-only call.
                    val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(
                            VibrationEffect.createOneShot(
                                50,
                                1
                            )
                        )
                    } else {
                        vibrator.vibrate(50)
                    }
                }
            } else {
                isOverDelete = false
            }
        }

        view.setOnMovedCallback { rawX, rawY ->
            val delete = decorationsDelete ?: return@setOnMovedCallback
            delete.visibility = View.INVISIBLE
            menuView?.visibility = View.VISIBLE
            val rect = Rect()
            delete.getGlobalVisibleRect(rect)
            // Releasing inside the delete target removes only this layer; elsewhere it stays where
            // it was dropped.
            if (RectF(rect).contains(rawX, rawY)) {
                container.removeView(view)
            }
        }

        view.setImageBitmap(bitmap)
        container.addView(view, layoutParams)
        // The tag is what the save loop reads back as this layer's placement.
        view.tag = BitmapSticker(bitmap)
    }
}
