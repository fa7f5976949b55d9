package app.sticker.repository

import android.app.Application
import androidx.lifecycle.LiveData
import app.state.Resource
import app.state.isLoading
import androidx.lifecycle.MutableLiveData
import com.tenor.android.core.model.impl.Result
import com.tenor.android.core.response.impl.GifsResponse
import com.tenor.android.core.response.impl.TrendingGifResponse
import com.tenor.android.core.network.ApiClient
import com.tenor.android.core.network.ApiService
import com.tenor.android.core.network.IApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one paged result list, shared by trending and search, and publishes it through
 * resultsLiveData.
 */
class TenorRepository(private val application: Application, apiKey: String) {

    private val mutableResults = MutableLiveData<Resource<List<Result>>>()
    val resultsLiveData: LiveData<Resource<List<Result>>> = mutableResults

    @Volatile
    private var gifs = mutableListOf<Result>()

    /**
     * for paging, empty for first, otherwise next position
     */
    private var next: String? = ""

    init {
        val config = ApiService.Builder(application, IApiClient::class.java).apply {
            apiKey(apiKey)
        }
        ApiClient.init(application, config)
    }

    fun loadGifs(loadMore: Boolean) {
        // A null next means there is no further page, so only loading more returns here.
        val pos = (if (loadMore) next else "") ?: return
        if (mutableResults.value?.isLoading == true) return

        val pageSize = 30

        // This shadows the property. A fresh load starts a new list of results and asks for the
        // first page with "". A load-more call passes the stored position.
        val next = if (loadMore) {
            pos
        } else {
            gifs = mutableListOf()
            mutableResults.postValue(Resource.factory.loading())
            ""
        }
        val results = gifs

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val result = runCatching {
                    ApiClient.getInstance(application).getTrending(
                        ApiClient.getServiceIds(application),
                        pageSize,
                        next,
                        "minimal",
                        "all"
                    ).execute()
                }
                // A fresh load since this request has put a new list in place: this answer is
                // dropped, so no page of the old list ends up in the new one.
                if (results !== gifs) return@withContext

                result.exceptionOrNull()?.let {
                    mutableResults.postValue(Resource.factory.failure(Exception(it.message)))
                }

                result.getOrNull()?.let {
                    val data = it.body() as? TrendingGifResponse
                    val resp = data?.results

                    // The error body is read inside runCatching so a failed read gives null and
                    // "unknown error" instead of throwing.
                    val errorResponse = runCatching { it.errorBody()?.string() }.getOrNull()

                    // This is set before the success check, so a response without hasNext ends
                    // paging even when it failed.
                    this@TenorRepository.next = data?.takeIf { t -> t.hasNext() }?.next

                    if (it.isSuccessful && resp != null) {
                        // Pages build up in one list, and each success passes a copy of it.
                        results.addAll(resp)
                        mutableResults.postValue(Resource.factory.success(results.toList()))
                    } else {
                        // errors while loading more are ignored
                        if (!loadMore) {
                            mutableResults.postValue(Resource.factory.failure(Exception(errorResponse ?: "unknown error")))
                        }
                    }
                }
            }
        }
    }

    fun searchGifs(key: String, loadMore: Boolean) {
        val pos = (if (loadMore) next else "") ?: return
        if (mutableResults.value?.isLoading == true) return

        val pageSize = 30

        // gifs and next are shared with loadGifs. If loadMore is true right after trending
        // results, the search continues from the trending position and adds to those results.
        val next = if (loadMore) {
            pos
        } else {
            gifs = mutableListOf()
            mutableResults.postValue(Resource.factory.loading())
            ""
        }
        val results = gifs

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val result = runCatching {
                    ApiClient.getInstance(application).search(
                        ApiClient.getServiceIds(application),
                        key,
                        pageSize,
                        next,
                        "minimal",
                        "all"
                    ).execute()
                }
                // A fresh load since this request has put a new list in place: this answer is
                // dropped, so no page of the old list ends up in the new one.
                if (results !== gifs) return@withContext

                result.exceptionOrNull()?.let {
                    mutableResults.postValue(Resource.factory.failure(Exception(it.message)))
                }

                result.getOrNull()?.let {
                    val data = it.body() as? GifsResponse
                    val resp = data?.results

                    val errorResponse = runCatching { it.errorBody()?.string() }.getOrNull()

                    this@TenorRepository.next = data?.takeIf { t -> t.hasNext() }?.next

                    if (it.isSuccessful && resp != null) {
                        results.addAll(resp)
                        mutableResults.postValue(Resource.factory.success(results.toList()))
                    } else {
                        // errors while loading more are ignored
                        if (!loadMore) {
                            mutableResults.postValue(Resource.factory.failure(Exception(errorResponse ?: "unknown error")))
                        }
                    }
                }
            }
        }
    }
}
