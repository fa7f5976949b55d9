/*
 * Declares one GET request to the backend's init endpoint and builds the Retrofit client that
 * serves it. The scalars converter reads responses as plain text. LiveDataCallAdapterFactory wraps
 * each call into LiveData of ApiResponse, so the request runs only once an observer becomes
 * active.
 */
package app.sticker.api

import androidx.lifecycle.LiveData

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface Api {
    /**
     * The leading slash resolves this path from the host of baseUrl and drops any path that
     * baseUrl carries.
     */
    @GET("/v1.0/init/android/{packageName}")
    fun fetchInit(
        @Path("packageName") packageName: String,
        @Query("channel") channel: String,
        @Query("version_code") versionCode: String,
        @Query("lang") language: String,
        @Query("with_privacy") agreement: String
    ): LiveData<ApiResponse<String>>

    /**
     * Tell Retrofit to create an implementation for the [Api] interface.
     */
    companion object ApiFactory {
        /** The backend setting (R.string.backend_url), set by its user, ServerConfigViewModel. */
        lateinit var baseUrl: String

        // Each read builds a new client. baseUrl must be assigned first, or this throws
        // UninitializedPropertyAccessException.
        val factory: Api
            get() = createApi()

        fun createApi(): Api {
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(Api::class.java)
        }
    }
}
