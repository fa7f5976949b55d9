// Stand-in for the Matisse gallery picker (not served by any registry): the selection settings
// the app makes and the path list its picker activity returns.
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent
import com.zhihu.matisse.engine.impl.GlideEngine

enum class MimeType(vararg val extensions: String) {
    PNG("png"), JPEG("jpg", "jpeg"), BMP("bmp"), WEBP("webp")
}

class Matisse private constructor(val activity: Activity) {

    /**
     * Ignores mediaTypeExclusive, which Matisse keeps.
     */
    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean) = SelectionCreator(mimeTypes)

    /** The settings MatisseActivity reads; only the mime types change what it lists. */
    class SelectionCreator(mimeTypes: Set<MimeType>) {
        init {
            SelectionCreator.mimeTypes = mimeTypes
        }

        // These three keep nothing; Matisse uses them for numbered selection, thumbnail loading
        // and thumbnail scale.
        fun countable(countable: Boolean) = this
        fun imageEngine(engine: GlideEngine) = this
        fun thumbnailScale(scale: Float) = this

        companion object {
            var mimeTypes: Set<MimeType> = MimeType.values().toSet()
        }
    }

    companion object {
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"

        fun from(activity: Activity) = Matisse(activity)

        fun obtainPathResult(data: Intent): List<String>? =
            data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH)
    }
}
