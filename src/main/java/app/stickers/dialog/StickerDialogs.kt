/*
 * Shows bottom-sheet menus and a non-cancelable loading dialog, reusing the last one of each kind
 * when it was built for the same activity. Otherwise a new dialog is built, its owner activity is
 * recorded, and it is cached weakly. Menu taps dismiss the sheet and report a fixed code: 0 edit
 * info, 1 edit and 2 delete for the pack menu, -2 image and -1 animated for the type chooser.
 * dismissLoading closes whichever loading dialog is still cached.
 */
package app.stickers.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

object StickerDialogs {
    /**
     * Does nothing when no loading dialog was shown or it has already been collected.
     */
    fun dismissLoading() {
        loadingDialog?.get()?.dismiss()
    }

    @SuppressLint("InflateParams")
    fun showMoreDialog(activity: Activity, callback: (Int) -> Unit) {
        // A cached dialog built for another activity is not reused, because a dialog's window
        // belongs to its activity; the new one replaces it in the cache.
        val dialog = moreDialog?.get()?.run {
            if (ownerActivity != activity) null else this
        }
        // Listeners receive this sheet so they can dismiss it before calling back.
        val show = dialog ?: BottomSheetDialog(activity).apply {
            val view = layoutInflater.inflate(
                R.layout.sticker_pack_details_more, null,
            )
            view.findViewById<View>(R.id.sticker_pack_info_edit)
                .setOnClickListener {
                    onEditInfoClick(
                        this, callback, it
                    )
                }
            view.findViewById<View>(R.id.sticker_pack_edit)
                .setOnClickListener {
                    onEditClick(
                        this, callback, it
                    )
                }
            view.findViewById<View>(R.id.sticker_pack_delete)
                .setOnClickListener {
                    onDeleteClick(
                        this, callback, it
                    )
                }
            setContentView(view)
            setOwnerActivity(activity)
            // Cached only after the listeners are set, so a later call for the same activity
            // reuses the sheet as is.
            moreDialog = WeakReference(this)
        }
        // Skipping show when already visible lets repeated taps call this without showing it
        // twice.
        if (!show.isShowing)
            show.show()
    }

    @SuppressLint("InflateParams")
    fun showChooseTypeDialog(activity: Activity, callback: (Int) -> Unit) {
        val dialog = choiceDialog?.get()?.run {
            if (ownerActivity != activity) null else this
        }
        val show = dialog ?: BottomSheetDialog(activity).apply {
            val view = layoutInflater.inflate(
                R.layout.sticker_choose_sticker_type, null,
            )
            view.findViewById<View>(R.id.sticker_choose_type_image)
                .setOnClickListener {
                    onImageTypeClick(
                        this, callback, it
                    )
                }
            view.findViewById<View>(R.id.sticker_choose_type_animated)
                .setOnClickListener {
                    onAnimatedTypeClick(
                        this, callback, it
                    )
                }
            setContentView(view)
            setOwnerActivity(activity)
            choiceDialog = WeakReference(this)
        }
        if (!show.isShowing)
            show.show()
    }

    fun showLoadingResource(activity: Activity, @StringRes message: Int) {
        showLoading(activity, activity.getString(message))
    }

    @SuppressLint("InflateParams")
    fun showLoading(activity: Activity, message: String?) {
        // A reused dialog keeps the message it was built with; the message argument only takes
        // effect when a new dialog is created.
        val dialog = loadingDialog?.get()?.run {
            if (ownerActivity != activity) null else this
        }
        val show = dialog ?: run {
            val view = LayoutInflater.from(activity.application)
                .inflate(R.layout.sticker_loading, null)
            val loadingMessage = view.findViewById<TextView>(R.id.sticker_loading_message)
            // With a null message, the text view's visibility and text stay as the layout defines
            // them.
            message?.let {
                loadingMessage.isVisible = true
                loadingMessage.text = it
            }
            // Not cancelable, so back presses and outside taps leave it up until dismissLoading is
            // called.
            MaterialAlertDialogBuilder(activity).setView(view).setCancelable(false).create()
                .also {
                    it.setOwnerActivity(activity)
                    loadingDialog = WeakReference(it)
                }
        }
        if (!show.isShowing)
            show.show()
    }

    private fun onEditInfoClick(
        dialog: BottomSheetDialog,
        callback: (Int) -> Unit,
        view: View,
    ) {
        dialog.dismiss()
        callback(0)
    }

    private fun onEditClick(
        dialog: BottomSheetDialog,
        callback: (Int) -> Unit,
        view: View,
    ) {
        dialog.dismiss()
        callback(1)
    }

    private fun onDeleteClick(
        dialog: BottomSheetDialog,
        callback: (Int) -> Unit,
        view: View,
    ) {
        dialog.dismiss()
        callback(2)
    }

    private fun onImageTypeClick(
        dialog: BottomSheetDialog,
        callback: (Int) -> Unit,
        view: View,
    ) {
        dialog.dismiss()
        callback(-2)
    }

    private fun onAnimatedTypeClick(
        dialog: BottomSheetDialog,
        callback: (Int) -> Unit,
        view: View,
    ) {
        dialog.dismiss()
        callback(-1)
    }

    // Weak, so a dialog left here does not keep its destroyed activity.
    private var moreDialog: WeakReference<Dialog>? = null
    private var choiceDialog: WeakReference<Dialog>? = null
    private var loadingDialog: WeakReference<Dialog>? = null
}
