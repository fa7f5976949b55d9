/*
 * Shows a paged, searchable grid of Tenor GIF results and starts a sticker download when one is
 * tapped. onViewCreated binds the views and wires the search field, the clear button, the error
 * view and the bottom-of-list scroll to the view model's loadGifs or searchGifs. It then observes
 * results and asks for the first page. Each state from results goes through onStateChanged to one
 * of showLoading, showError, showEmpty or showResults, which decide which of the empty, error and
 * list views is visible. searchActive and searchQuery are shared by all these listeners, and the
 * search paths rely on searchQuery being set whenever searchActive is true.
 */
package app.sticker.fragments

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.keyboard.KeyboardUtils
import app.sticker.adapters.TenorResultAdapter
import app.sticker.vm.TenorSearchViewModel
import app.state.Resource

import com.tenor.android.core.model.impl.Result

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

/**
 * Lists Tenor GIF results in a three-column grid, with search, paging, and one of empty, error or
 * list shown per state. The title's default gives the no-argument constructor that the fragment
 * manager restores it with.
 */
class TenorSelectionFragment(title: String = "Tenor") :
    BaseDownloadFragment(title, R.layout.fragment_tenor_selection) {

    /**
     * Resolved through Koin's viewModel delegate on first use, and scoped to this fragment.
     */
    private val viewModel by viewModel<TenorSearchViewModel>()

    /**
     * Koin's logger, used here only for the debug dump of a tapped result.
     */
    private val logger: Logger = getKoin().logger

    private var searchField: EditText? = null

    private var refreshLayout: SwipeRefreshLayout? = null

    private var contentView: RecyclerView? = null

    private var emptyView: View? = null

    private var errorView: View? = null

    private var adapter: TenorResultAdapter? = null

    /**
     * The last submitted query. New input is compared against it, so submitting the same text
     * again sends no request, and it is read with !! whenever searchActive is true.
     */
    private var searchQuery: String? = null

    /**
     * True while the list comes from searchGifs rather than loadGifs. Retry and paging both check
     * it to choose which call to repeat.
     */
    private var searchActive = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchField = view.findViewById(R.id.sticker_search)
        emptyView = view.findViewById(R.id.sticker_tenor_empty)
        errorView = view.findViewById(R.id.sticker_tenor_error)
        refreshLayout = view.findViewById(R.id.sticker_tenor_swipe_refresh)
        contentView = view.findViewById(R.id.sticker_tenor_content)
        // A tap on the error view repeats the current kind of request with false, as the first
        // load does, not with the true used for the next page.
        errorView?.setOnClickListener {
            if (searchActive) {
                viewModel.searchGifs(searchQuery!!, false)
            } else {
                viewModel.loadGifs(
                    false
                )
            }
        }
        view.findViewById<View>(R.id.sticker_search_clear).setOnClickListener {
            searchField?.setText("")
            KeyboardUtils.hideKeyboard(searchField!!)
            if (searchActive) {
                // Clearing drops back to the default feed only when a search was active, so an
                // idle clear does not reload; the query is forgotten, so it can be searched again.
                searchActive = false
                searchQuery = null
                viewModel.loadGifs(
                    false
                )
            }
        }
        // The swipe gesture is turned off, so this layout only shows the spinner that showLoading
        // and hideLoading switch on and off.
        refreshLayout?.isEnabled = false
        searchField?.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val query = v.text.toString()
                    // The search action is consumed even when the text is unchanged. For example,
                    // pressing search twice on "cat" sends only one request.
                    if (query != searchQuery) {
                        searchActive = true
                        searchQuery = query
                        viewModel.searchGifs(query, false)
                        KeyboardUtils.hideKeyboard(v)
                    }
                    true
                }
                else -> false
            }
        }
        // Takes the first media map of the tapped result and its "GIF" entry, and passes that
        // entry's URL to downloadSticker with the result id. The URL is null when there is no
        // "GIF" entry.
        adapter = TenorResultAdapter { view, result ->
            val medias = result.medias[0]
            val gifImage = medias?.get("GIF")
            logger.log(
                Level.DEBUG,
                "media url:${gifImage?.url}" +
                    "\nmedia width:${gifImage?.width}" +
                    "\nmedia height:${gifImage?.height}" +
                    "\nurl:${result.url}" +
                    "\nitem url:${result.itemUrl}" +
                    "\ntitle:${result.title}" +
                    "\ncomposite url:${result.composite?.url}" +
                    "\ncomposite width:${result.composite?.width}" +
                    "\ncomposite height:${result.composite?.height}" +
                    "\ncomposite duration:${result.composite?.duration}" +
                    "\ncomposite provider:${result.badgeInfo?.badges?.get(0)?.provider}" +
                    "\ncomposite position:${result.badgeInfo?.badges?.get(0)?.position}" +
                    "\ncomposite url:${result.badgeInfo?.badges?.get(0)?.url}" +
                    "\n"
            )
            downloadSticker(result.id, gifImage?.url)
        }
        contentView?.let {
            it.adapter = adapter
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            it.layoutManager = layoutManager
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                var scrolling = false

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as StaggeredGridLayoutManager
                    // Span assignments are recomputed on every scroll callback, since gaps are not
                    // handled by the layout manager.
                    manager.invalidateSpanAssignments()
                    // Load the next page once the list cannot scroll further down.
                    if (!recyclerView.canScrollVertically(1)) {
                        // onScrolled can fire many times while the list sits at the bottom, and
                        // each time passes true to the view model for the next page.
                        if (searchActive) {
                            viewModel.searchGifs(searchQuery!!, true)
                        } else {
                            viewModel.loadGifs(true)
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                }
            })
            (it.itemAnimator as SimpleItemAnimator).apply {
                supportsChangeAnimations = false
                changeDuration = 0L
            }
        }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, even if the
        // fragment lives on.
        viewModel.results.observe(viewLifecycleOwner) {
            onStateChanged(it)
        }
        viewModel.loadGifs(false)
    }

    override fun hideLoading() {
        searchField?.isFocusable = true
        searchField?.isFocusableInTouchMode = true
        refreshLayout?.isRefreshing = false
    }

    /**
     * The search field cannot take focus during a request. The list is made INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    override fun showLoading() {
        searchField?.isFocusable = false
        searchField?.isFocusableInTouchMode = false
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        refreshLayout?.isRefreshing = true
        contentView?.visibility = View.INVISIBLE
    }

    /**
     * Like showError and showResults, this first calls hideLoading and then leaves only one of the
     * empty, error and list views visible.
     */
    private fun showEmpty() {
        hideLoading()
        emptyView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.INVISIBLE
    }

    private fun showError() {
        hideLoading()
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        contentView?.visibility = View.INVISIBLE
    }

    private fun onStateChanged(state: Resource<*>) {
        when (state) {
            is Resource.Loading -> {
                showLoading()
            }
            is Resource.Failure -> {
                showError()
            }
            is Resource.Success<*> -> {
                // This is an unchecked cast of the success value. A null list and an empty list
                // both lead to showEmpty.
                val value = state.value as List<Result>?
                if (value.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    showResults(value)
                }
            }
        }
    }

    private fun showResults(results: List<Result>) {
        hideLoading()
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        // map copies the same items into a new list instance before each submit.
        adapter?.submitList(results.map { result -> result })
    }

}
