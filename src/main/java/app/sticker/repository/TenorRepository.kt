package app.sticker.repository

import android.app.Application
import androidx.lifecycle.LiveData
import app.state.Resource
import app.state.isLoading
import app.lifecycle.x
import com.tenor.android.core.model.impl.Result
import com.tenor.android.core.response.impl.GifsResponse
import com.tenor.android.core.response.impl.TrendingGifResponse
import e.o.a.a.c.a
import e.o.a.a.c.b_2
import e.o.a.a.c.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one paged result list, shared by trending and search, and publishes it through
 * resultsLiveData.
 */
class TenorRepository(private val application: Application, apiKey: String) {

    private val mutableResults = x<Resource<List<Result>>>()
    val resultsLiveData: LiveData<Resource<List<Result>>> = mutableResults

    private val gifs = mutableListOf<Result>()

    /**
     * for paging, empty for first, otherwise next position
     */
    private var next: String? = ""

    init {
        val config = b_2.a(application, d_2::class.java).apply {
            i(apiKey)
        }
        a.e(application, config)
    }

    fun loadGifs(loadMore: Boolean) {
        // A null next means there is no further page, so every call returns here, with or without
        // loadMore.
        val pos = next ?: return
        if (mutableResults.f()?.isLoading == true) return

        val pageSize = 30

        // This shadows the property. A fresh load clears the gathered results and asks for the
        // first page with "". A load-more call passes the stored position.
        val next = if (loadMore) {
            pos
        } else {
            gifs.clear()
            mutableResults.m(Resource.factory.loading())
            ""
        }

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val result = runCatching {
                    a.b(application).a(
                        a.c(application),
                        pageSize,
                        next,
                        "minimal",
                        "all"
                    ).execute()
                }

                result.exceptionOrNull()?.let {
                    mutableResults.m(Resource.factory.failure(Exception(it.message)))
                }

                result.getOrNull()?.let {
                    val data = it.a() as? TrendingGifResponse
                    val resp = data?.results

                    // The error body is read inside runCatching so a failed read gives null and
                    // "unknown error" instead of throwing.
                    val errorResponse = runCatching { it.d()?.string() }.getOrNull()

                    // This is set before the success check, so a response without hasNext ends
                    // paging even when it failed.
                    this@TenorRepository.next = data?.takeIf { t -> t.hasNext() }?.next

                    if (it.e() && resp != null) {
                        // Pages build up in one list, and each success passes that same list.
                        gifs.addAll(resp)
                        mutableResults.m(Resource.factory.success(gifs))
                    } else {
                        // errors while loading more are ignored
                        if (!loadMore) {
                            mutableResults.m(Resource.factory.failure(Exception(errorResponse ?: "unknown error")))
                        }
                    }
                }
            }
        }
    }

    fun searchGifs(key: String, loadMore: Boolean) {
        val pos = next ?: return
        if (mutableResults.f()?.isLoading == true) return

        val pageSize = 30

        // gifs and next are shared with loadGifs. If loadMore is true right after trending
        // results, the search continues from the trending position and adds to those results.
        val next = if (loadMore) {
            pos
        } else {
            gifs.clear()
            mutableResults.m(Resource.factory.loading())
            ""
        }

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val result = runCatching {
                    a.b(application).c(
                        a.c(application),
                        key,
                        pageSize,
                        next,
                        "minimal",
                        "all"
                    ).execute()
                }

                result.exceptionOrNull()?.let {
                    mutableResults.m(Resource.factory.failure(Exception(it.message)))
                }

                result.getOrNull()?.let {
                    val data = it.a() as? GifsResponse
                    val resp = data?.results

                    val errorResponse = runCatching { it.d()?.string() }.getOrNull()

                    this@TenorRepository.next = data?.takeIf { t -> t.hasNext() }?.next

                    if (it.e() && resp != null) {
                        gifs.addAll(resp)
                        mutableResults.m(Resource.factory.success(gifs))
                    } else {
                        // errors while loading more are ignored
                        if (!loadMore) {
                            mutableResults.m(Resource.factory.failure(Exception(errorResponse ?: "unknown error")))
                        }
                    }
                }
            }
        }
    }
}
