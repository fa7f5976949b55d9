/*
 * Lets Retrofit methods declared as LiveData<ApiResponse<X>> return LiveData, passing X as the
 * body type to LiveDataCallAdapter. Other return types get null, so Retrofit tries its next
 * factory.
 */
package app.sticker.api

import androidx.lifecycle.LiveData

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * A Retrofit adapter factory that converts the response into [LiveData] of [ApiResponse].
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (CallAdapter.Factory.getRawType(returnType) != LiveData::class.java) {
            return null
        }

        val observableType = CallAdapter.Factory.getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = CallAdapter.Factory.getRawType(observableType)
        // Both checks throw IllegalArgumentException, so LiveData of another type or a raw
        // ApiResponse fails here instead of falling through.
        require(rawObservableType == ApiResponse::class.java) { "type must be a resource" }
        require(observableType is ParameterizedType) { "resource must be parameterized" }

        // For LiveData<ApiResponse<String>>, observableType is ApiResponse<String> and bodyType is
        // String.
        val bodyType = CallAdapter.Factory.getParameterUpperBound(0, observableType)

        return LiveDataCallAdapter<Any>(bodyType)
    }
}
