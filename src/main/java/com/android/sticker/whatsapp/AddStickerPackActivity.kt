/*
 * Adds a sticker pack to WhatsApp or WhatsApp Business for subclass screens. addStickerPack first
 * registers the pack through WhatsAppStickerPacks, then launches an ENABLE_STICKER_PACK intent
 * through addPackLauncher, depending on which app is installed and already holds the pack. The
 * launcher's callback logs a cancel, or otherwise notifies the subclass via onStickerPackAdded and
 * may open a rating prompt, and it reports the outcome to Analytics. positionToNotify and pack are
 * stored before the launch so that the callback can read them.
 */
package com.android.sticker.whatsapp

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.Analytics
import app.core.service.whatsapp.WhatsAppStickerPacks
import app.rating.RatingPrompt
import app.utils.showToast
import com.android.sticker.components.activity.BaseActivity
import com.android.sticker.data.model.StickerPack
import org.koin.android.ext.android.getKoin
import org.koin.core.logger.Level
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

abstract class AddStickerPackActivity(
        layout: Int = 0,
        navigationIcon: Int = 0,
        titleRes: Int = 0
) : BaseActivity(layout, navigationIcon, titleRes) {
    private val logger = getKoin().logger
    /**
     * Set only after a successful registration; while it is null the callback skips
     * onStickerPackAdded.
     */
    var positionToNotify: Int? = null
    private var pack: StickerPack? = null

    /**
     * Receives the stored position once the add returns any result other than RESULT_CANCELED.
     */
    abstract fun onStickerPackAdded(position: Int)

    /**
     * Registered during construction, as the Activity Result API requires registration before the
     * activity is started.
     */
    private val addPackLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_CANCELED) {
            val data = result.data
            logger.log(Level.ERROR, "add sticker pack error:" + data?.getStringExtra("validation_error"))
        } else positionToNotify?.let {
            onStickerPackAdded(it)
            // The review screen opens only if the prompt has not been shown before.
            with(RatingPrompt.getOrCreateInstance()) {
                if (!hasBeenShown()) {
                    openReviewScreen(this@AddStickerPackActivity, getString(R.string.sticker_rate_us_summary))
                }
            }
        }
        // Success is reported as any result code other than RESULT_CANCELED.
        pack?.let {
            Analytics.getInstance().addToWhatsApp(it.packInfo.animated, it.stickers.size, result.resultCode != Activity.RESULT_CANCELED)
        }

    }

    protected fun addStickerPack(position: Int, pack: StickerPack) {
        // If registration throws, the error is logged, a limit toast is shown and a failed add is
        // reported; no intent is launched.
        runCatching { WhatsAppStickerPacks.addPack(this, pack) }.onFailure {
            logger.log(Level.ERROR, it.message.toString())
            showToast(R.string.sticker_pack_out_of_whatsapp_limit)
            Analytics.getInstance().addToWhatsApp(pack.packInfo.animated, pack.stickers.size, false)
        }.onSuccess {
            positionToNotify = position
            this.pack = pack

            // With neither app installed only a toast appears, though positionToNotify and pack
            // are already stored.
            if (!WhatsAppStickerPacks.isWhatsAppInstalled(packageManager) && !WhatsAppStickerPacks.isWhatsAppBusinessInstalled(packageManager)) {
                showToast(R.string.sticker_pack_add_to_whatsapp_update)
            } else {
                val inWhatsApp = WhatsAppStickerPacks.isInWhatsApp(this, pack.packInfo.id)
                val inWhatsAppBusiness = WhatsAppStickerPacks.isInWhatsAppBusiness(this, pack.packInfo.id)
                // A pack in WhatsApp only gives inWhatsApp true, so the third branch targets
                // com.whatsapp.w4b; a pack in neither app opens a chooser, and one already in both
                // only shows a toast.
                when {
                    !inWhatsApp && !inWhatsAppBusiness -> addPackLauncher.launch(Intent.createChooser(createIntent(pack.packInfo.id, pack.packInfo.name), getString(R.string.sticker_add_to_whatsapp)))
                    !inWhatsApp -> addPackLauncher.launch(createIntent(pack.packInfo.id, pack.packInfo.name, "com.whatsapp"))
                    !inWhatsAppBusiness -> addPackLauncher.launch(createIntent(pack.packInfo.id, pack.packInfo.name, "com.whatsapp.w4b"))
                    else -> showToast(R.string.sticker_pack_add_to_whatsapp_update)
                }
            }
        }
    }

    /**
     * When packageName is null the intent gets no target package, which is the form passed to the
     * chooser.
     */
    private fun createIntent(identifier: String, stickerPackName: String, packageName: String? = null): Intent {
        val intent = Intent().apply {
            action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
            putExtra("sticker_pack_id", identifier)
            putExtra("sticker_pack_authority", "sticker.emoji.emoticons.maker.free.stickersforwhatsapp.sticker.provider")
            putExtra("sticker_pack_name", stickerPackName)
        }
        if (packageName != null) intent.setPackage(packageName)
        return intent
    }
}
