package app.sticker.api

import androidx.lifecycle.LiveData

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

/**
 * A Retrofit adapter that converts the Call into a LiveData of ApiResponse.
 * @param <R>
</R> */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType() = responseType

    /**
     * Each adapted call gets its own CallLiveData, so results are never shared between calls.
     */
    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return CallLiveData<R>(call)
    }
}
