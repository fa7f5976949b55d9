/*
 * Tells whether a pack can be added to, and is already present in, the consumer and business
 * WhatsApp apps. Installation is checked through the package manager. Presence is checked by
 * querying each app's whitelist content provider with this app's sticker authority and the pack
 * id. The pack-level answers combine those two checks for each app.
 */
package app.core.service.whatsapp

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.android.sticker.data.model.StickerPack

/**
 * The one WhatsApp helper: WhatsApp's limits for a pack, whether its apps are installed, and its
 * whitelist provider, which tells whether a pack of this app's provider was already added.
 */
object WhatsAppStickerPacks {
    private const val CONSUMER_PACKAGE = "com.whatsapp"
    private const val BUSINESS_PACKAGE = "com.whatsapp.w4b"
    private const val STICKER_AUTHORITY = "sticker.emoji.emoticons.maker.free.stickersforwhatsapp.sticker.provider"

    /**
     * The range is inclusive: 3 and 30 pass, while 2 and 31 fail.
     */
    fun isStickerCountValid(count: Int) = count in 3..30

    /**
     * Throws when WhatsApp would refuse the pack: 3 to 30 stickers, a name and a publisher of at
     * most 128 characters.
     */
    fun addPack(activity: Activity, pack: StickerPack) {
        // check throws IllegalStateException with the given message, and the first failing rule
        // stops the others from running.
        check(isStickerCountValid(pack.stickers.size)) { "sticker count ${pack.stickers.size} out of 3..30" }
        check(pack.packInfo.name.length <= 128) { "pack name longer than 128" }
        check(pack.packInfo.publisher.length <= 128) { "publisher longer than 128" }
    }

    fun isWhatsAppInstalled(packageManager: PackageManager) = isInstalled(packageManager, CONSUMER_PACKAGE)

    fun isWhatsAppBusinessInstalled(packageManager: PackageManager) = isInstalled(packageManager, BUSINESS_PACKAGE)

    /** True when WhatsApp has the pack, or isn't installed and so needs nothing added. */
    fun isInWhatsApp(context: Context, id: String) =
        !isWhatsAppInstalled(context.packageManager) || isWhitelisted(context, CONSUMER_PACKAGE, id)

    /**
     * With WhatsApp Business absent this is true, which is why isStickerPackInstalled needs its
     * own installed check to return false when neither app is present.
     */
    fun isInWhatsAppBusiness(context: Context, id: String) =
        !isWhatsAppBusinessInstalled(context.packageManager) || isWhitelisted(context, BUSINESS_PACKAGE, id)

    /** True when a WhatsApp app is installed and every installed one has the pack. */
    fun isStickerPackInstalled(context: Context, id: String) =
        (isWhatsAppInstalled(context.packageManager) || isWhatsAppBusinessInstalled(context.packageManager)) &&
                isInWhatsApp(context, id) && isInWhatsAppBusiness(context, id)

    private fun isInstalled(packageManager: PackageManager, packageName: String) = try {
        // An app that is installed but disabled counts as not installed.
        packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun isWhitelisted(context: Context, packageName: String, id: String): Boolean {
        // The provider authority is built from the target package, so the same query shape serves
        // both apps.
        val uri = Uri.Builder().scheme("content").authority("$packageName.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", STICKER_AUTHORITY)
            .appendQueryParameter("identifier", id)
            .build()
        // A null cursor counts as not whitelisted, and use closes the cursor once it has been
        // read.
        return context.contentResolver.query(uri, null, null, null, null)?.use {
            // An empty cursor gives false, and a cursor without a result column throws.
            it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow("result")) == 1
        } ?: false
    }
}
