/*
 * Base for screens that pick an animated image and download it. Subclasses call downloadSticker,
 * and the view model reports progress through downloadResult. onDownloadState turns a successful
 * download into an OK result for the host activity and then finishes that activity. Subclasses
 * supply showLoading and hideLoading, which bracket each download.
 */
package app.sticker.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.state.Resource
import app.sticker.vm.GifDownloadViewModel
import app.utils.showFragmentToast
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

abstract class BaseDownloadFragment(
    private val title: String,
    layout: Int
) : BaseFragment(layout) {

    private val viewModel by lazy { getViewModel<GifDownloadViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle owner, so it is dropped when the view is
        // destroyed and added again if the view is recreated.
        viewModel.downloadResult.observe(viewLifecycleOwner) { onDownloadState(it) }
    }

    private fun onDownloadState(state: Resource<Any>) {
        when (state) {
            is Resource.Loading -> showLoading()
            is Resource.Failure -> {
                hideLoading()
                showFragmentToast(R.string.sticker_download_failure)
            }
            is Resource.Success -> {
                hideLoading()
                // The success value must be a File, or this cast throws. If the file does not
                // exist on disk, the failure toast is shown instead of returning a result.
                val file = state.value as File
                if (file.exists()) {
                    activity?.run {
                        val intent = Intent().apply {
                            arguments?.let { putExtras(it) }
                            // For example, a title of "Giphy" is sent as "giphy" under extra_from,
                            // next to any arguments the fragment was created with.
                            val from = this@BaseDownloadFragment.title.lowercase()
                            putExtra("extra_from", from)
                            data = Uri.parse(file.absolutePath)
                        }
                        setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                } else showFragmentToast(R.string.sticker_download_failure)
            }
        }
    }

    /**
     * A null url only shows a toast, and no download starts.
     */
    protected fun downloadSticker(id: String, url: String?) =
        if (url == null) {
            showFragmentToast(R.string.sticker_graphics_url_gone)
        } else {
            viewModel.downloadGif(id, url)
        }

    abstract fun showLoading()
    abstract fun hideLoading()
}
