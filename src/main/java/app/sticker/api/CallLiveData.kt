package app.sticker.api

import androidx.lifecycle.LiveData

import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A LiveData that enqueues the call only once and publishes its result as an [ApiResponse].
 */
class CallLiveData<R>(private val call: Call<R>) : LiveData<ApiResponse<R>>() {
    private val started = AtomicBoolean(false)

    override fun onActive() {
        super.onActive()
        // compareAndSet lets only the first onActive() enqueue the call. Later onActive() runs, even
        // from other threads, never repeat the request. Results are published through postValue().
        if (started.compareAndSet(false, true)) {
            call.enqueue(object : Callback<R> {
                override fun onResponse(call: Call<R>, response: Response<R>) {
                    postValue(ApiResponse.fromResponse(response))
                }

                override fun onFailure(call: Call<R>, throwable: Throwable) {
                    postValue(ApiResponse.fromError(throwable))
                }
            })
        }
    }
}
