// Stand-in for the Giphy SDK's grid view (not served by any registry): shows the pages of its
// content from the stand-in server (the app's backend setting, string backend_url) in a grid,
// loads the next page at the end of the list, and reports updates and taps to its callback.
package com.giphy.sdk.ui.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.drawables.ImageFormat
import com.giphy.sdk.ui.pagination.GPHContent
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.concurrent.thread

class GiphyGridView(context: Context) : FrameLayout(context) {
    var direction = VERTICAL
    var spanCount = 2
    var cellPadding = 0
    var renditionType = RenditionType.downsizedSmall
    var callback: GPHGridCallback? = null
    var content: GPHContent? = null
        set(value) {
            field = value
            medias.clear()
            total = 0
            grid.adapter?.notifyDataSetChanged()
            loadPage()
        }

    private val backend = context.getString(
        context.resources.getIdentifier("backend_url", "string", context.packageName)
    )
    private val medias = mutableListOf<Media>()
    private var total = 0
    private var loading: GPHContent? = null
    private val grid = RecyclerView(context)

    init {
        addView(grid, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = medias.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels / spanCount
                    )
                    setPadding(cellPadding / 2, cellPadding / 2, cellPadding / 2, cellPadding / 2)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val media = medias[position]
                holder.itemView.setOnClickListener { callback?.didSelectMedia(media) }
                Glide.with(holder.itemView).load(rendition(media.images)?.gifUrl)
                    .into(holder.itemView as ImageView)
            }
        }
        grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1) && medias.size < total) loadPage()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        grid.layoutManager = GridLayoutManager(context, spanCount, direction, false)
    }

    /**
     * This setter and the two below do nothing here, while in the Giphy SDK they change how the
     * grid shows its media.
     */
    fun setShowCheckeredBackground(show: Boolean) {}

    fun setShowViewOnGiphy(show: Boolean) {}

    fun setImageFormat(format: ImageFormat) {}

    private fun rendition(images: Images): Image? = when (renditionType) {
        RenditionType.downsized -> images.downsized
        RenditionType.downsizedSmall -> images.downsizedSmall
    }

    private fun loadPage() {
        val content = content ?: return
        if (loading == content) return
        loading = content
        val offset = medias.size
        thread {
            val page = runCatching {
                val request = Request.Builder().url(backend + content.pagePath(offset, 25)).build()
                OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
            }.getOrNull()
            post {
                if (loading == content) loading = null
                // An answer for content that was replaced meanwhile is dropped.
                if (content != this.content) return@post
                val data = page?.optJSONArray("data")
                if (data != null) {
                    total = page.getJSONObject("pagination").getInt("total_count")
                    for (i in 0 until data.length()) medias.add(media(data.getJSONObject(i)))
                    grid.adapter?.notifyItemRangeInserted(offset, data.length())
                }
                callback?.contentDidUpdate(medias.size)
            }
        }
    }

    private fun media(json: JSONObject): Media {
        val images = json.getJSONObject("images")
        fun image(name: String) = images.optJSONObject(name)?.let {
            Image(json.getString("id"), it.getString("url"), it.optInt("size"))
        }
        return Media(
            json.getString("id"), json.optString("title"), json.optString("url"),
            Images(image("downsized"), image("downsized_small"), image("downsized_large"), image("downsized_still"))
        )
    }

    companion object {
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
