/*
 * Shows a searchable Giphy grid and hands the chosen item's downsized GIF to the download flow
 * inherited from BaseDownloadFragment. Four checkable buttons pick the media type and act as a
 * radio group. A search submitted from the keyboard switches the grid from trending to search
 * results, and clearing the search switches it back. Each query or type change calls showLoading,
 * and the grid's contentDidUpdate callback or the download result calls hideLoading.
 * searchSubmitted and searchQuery are shared state: once a search is submitted, every type change
 * reruns that query instead of loading trending content.
 */
package app.sticker.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.keyboard.KeyboardUtils
import com.android.common.widget.CheckableImageView
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.views.GiphyGridView
import com.giphy.sdk.ui.drawables.ImageFormat
import com.giphy.sdk.ui.views.GPHGridCallback
import org.koin.android.ext.android.getKoin
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

// The title's default gives the no-argument constructor that the fragment manager restores it with.
class GiphySelectionFragment(title: String = "Giphy") :
    BaseDownloadFragment(title, R.layout.fragment_giphy_selection) {

    private var searchEditText: EditText? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var gridView: GiphyGridView? = null
    private var searchQuery: String? = null

    /**
     * True from the first keyboard search until the clear button resets it. It decides whether a
     * type change reloads search or trending results, and it guarantees searchQuery is set
     * wherever that field is read with !!.
     */
    private var searchSubmitted = false

    private val logger: Logger = getKoin().logger
    /**
     * The media type currently checked, which searchGiphy and loadTrending use by default.
     */
    private var mediaType: MediaType = MediaType.gif

    /**
     * Rating sent with trending requests; search requests do not pass it.
     */
    private var rating: RatingType = RatingType.r

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchEditText = view.findViewById(R.id.sticker_search)
        swipeRefresh = view.findViewById(R.id.sticker_giphy_swipe_refresh)
        val gifContainer = view.findViewById<FrameLayout>(R.id.sticker_giphy_content)
        gridView = createGiphyGridView(view.context).also {
            gifContainer?.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The swipe-refresh layout serves only as a loading spinner here, so the user cannot pull
        // to refresh.
        swipeRefresh?.isEnabled = false
        // Only the keyboard's search action runs a query, and an empty field still searches with
        // an empty string. Returning false leaves other actions to the default handling.
        searchEditText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchSubmitted = true
                searchQuery = v.text.toString()
                searchGiphy(query = searchQuery ?: "", mediaType = mediaType)
                KeyboardUtils.hideKeyboard(v)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        //onclick clear search
        view.findViewById<View>(R.id.sticker_search_clear).setOnClickListener { view ->
            onClearClicked(view)
        }


        val gif = view.findViewById<CheckableImageView>(R.id.sticker_giphy_gif)
        val sticker = view.findViewById<CheckableImageView>(R.id.sticker_giphy_sticker)
        val text = view.findViewById<CheckableImageView>(R.id.sticker_giphy_text)
        val emoji = view.findViewById<CheckableImageView>(R.id.sticker_giphy_emoji)

        gif.setOnClickListener {
            setCheckedExclusive(gif)
        }

        // The four checked-change listeners differ only in the media type they set. Each acts only
        // on becoming checked, so the buttons that setCheckedExclusive unchecks send no request.
        gif.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mediaType = MediaType.gif
                if (searchSubmitted) {
                    searchGiphy(query = searchQuery!!)
                } else {
                    loadTrending()
                }
            }
        }
        // This is set after the listener is attached, so the screen opens on trending GIFs when
        // the view reports this change to its listener.
        gif.isChecked = true

        sticker.setOnClickListener {
            setCheckedExclusive(sticker)
        }

        sticker.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mediaType = MediaType.sticker
                if (searchSubmitted) {
                    searchGiphy(query = searchQuery!!)
                } else {
                    loadTrending()
                }
            }
        }
        text.setOnClickListener {
            setCheckedExclusive(text)
        }

        text.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mediaType = MediaType.text
                if (searchSubmitted) {
                    searchGiphy(query = searchQuery!!)
                } else {
                    loadTrending()
                }
            }
        }
        emoji.setOnClickListener {
            setCheckedExclusive(emoji)
        }

        emoji.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mediaType = MediaType.emoji
                if (searchSubmitted) {
                    searchGiphy(query = searchQuery!!)
                } else {
                    loadTrending()
                }
            }
        }
    }

    override fun showLoading() {
        swipeRefresh?.isRefreshing = true
        // Blocking focus on the search field while loading stops a new query from being typed
        // until hideLoading restores focus.
        searchEditText?.isFocusable = false
        searchEditText?.isFocusableInTouchMode = false
    }

    override fun hideLoading() {
        searchEditText?.isFocusable = true
        searchEditText?.isFocusableInTouchMode = true
        swipeRefresh?.isRefreshing = false
    }

    /**
     * Clearing always empties the field and hides the keyboard, but it reloads only if a search
     * had been submitted. Text that was only typed never replaced the trending content.
     */
    private fun onClearClicked(view: View) {
        searchEditText?.setText("")
        KeyboardUtils.hideKeyboard(searchEditText!!)

        if (searchSubmitted) {
            searchSubmitted = false
            loadTrending(mediaType)
        }
    }

    /**
     * Treats the clicked button's siblings as a radio group. Every child of its parent must be a
     * CheckableImageView, or the cast throws. For example, clicking the third of four buttons
     * checks index 2 and unchecks indexes 0, 1 and 3.
     */
    private fun setCheckedExclusive(itemSelected: CheckableImageView) {
        val parent = itemSelected.parent as ViewGroup
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i) as CheckableImageView
            child.isChecked = (i == parent.indexOfChild(itemSelected))
        }
    }

    private fun createGiphyGridView(context: Context): GiphyGridView {
        return GiphyGridView(context).apply {
            direction = GiphyGridView.VERTICAL
            // Three columns with 16 of padding between cells. The grid previews use the
            // downsizedSmall rendition, while downloads use the downsized one.
            spanCount = 3
            cellPadding = 16
            renditionType = RenditionType.downsizedSmall
            setShowCheckeredBackground(false)
            setShowViewOnGiphy(false)
            setImageFormat(ImageFormat.WEBP)
            callback = object : GPHGridCallback {
                // Called when the grid has new results; it ends the spinner started by searchGiphy
                // or loadTrending.
                override fun contentDidUpdate(numberOfResults: Int) {
                    hideLoading()
                }

                override fun didSelectMedia(media: Media) {
                    // The downsized rendition's GIF url is what gets downloaded. If that rendition
                    // is missing, the url is null and downloadSticker shows a toast instead.
                    val downsized = media.images.downsized
                    // Writes the media's ids, renditions, urls, dates and source details at debug
                    // level; this has no effect on the download.
                    logger.log(
                        Level.DEBUG,
                        buildString {
                            append("title:")
                            append(media.title)
                            append("\nurl:")
                            append(media.url)
                            append("\nid:")
                            append(media.id)
                            append("\nimage media id:")
                            append(media.images.downsizedSmall?.mediaId)
                            append("\nimage gif url:")
                            append(media.images.downsized?.gifUrl)
                            append("\nimage gif size:")
                            append(media.images.downsized?.gifSize)
                            append("\nimage small gif url:")
                            append(media.images.downsizedSmall?.gifUrl)
                            append("\nimage small gif size:")
                            append(media.images.downsizedSmall?.gifSize)
                            append("\nimage large gif url:")
                            append(media.images.downsizedLarge?.gifUrl)
                            append("\nimage large gif size:")
                            append(media.images.downsizedLarge?.gifSize)
                            append("\nimage still gif url:")
                            append(media.images.downsizedStill?.gifUrl)
                            append("\nimage still gif size:")
                            append(media.images.downsizedStill?.gifSize)
                            append("\nembed url:")
                            append(media.embedUrl)
                            append("\nbitly url:")
                            append(media.bitlyUrl)
                            append("\nbitly gif url:")
                            append(media.bitlyGifUrl)
                            append("\ncontent url:")
                            append(media.contentUrl)
                            append("\ncreate date:")
                            append(media.createDate)
                            append("\nimport date:")
                            append(media.importDate)
                            append("\nupdate date:")
                            append(media.updateDate)
                            append("\nbottle tid:")
                            append(media.bottleData?.tid)
                            append("\nbottle tags:")
                            append(media.bottleData?.tags)
                            append("\nsource:")
                            append(media.source)
                            append("\nsource tld:")
                            append(media.sourceTld)
                            append("\nsource post url:")
                            append(media.sourcePostUrl)
                            append("\n")
                        }
                    )
                    this@GiphySelectionFragment.downloadSticker(media.id, downsized?.gifUrl)
                }
            }
        }
    }

    /**
     * Shows the spinner, then replaces the grid's content; the grid reports back through
     * contentDidUpdate once the new results arrive.
     */
    private fun searchGiphy(query: String, mediaType: MediaType = this.mediaType) {
        showLoading()
        gridView?.content = GPHContent.searchQuery(search = query, mediaType = mediaType)
    }

    /**
     * Works like searchGiphy but loads trending content, which also takes the rating filter.
     */
    private fun loadTrending(mediaType: MediaType = this.mediaType, rating: RatingType = this.rating) {
        showLoading()
        gridView?.content = GPHContent.trending(mediaType = mediaType, ratingType = rating)
    }

}
