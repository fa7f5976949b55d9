// Stand-in for the Tenor Android SDK's API interface (not served by any registry): the trending
// and search calls the app makes, as a Retrofit interface against the stand-in server.
package com.tenor.android.core.network

import com.tenor.android.core.response.impl.GifsResponse
import com.tenor.android.core.response.impl.TrendingGifResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface IApiClient {
    @GET("trending")
    fun getTrending(
        @QueryMap serviceIds: Map<String, String>,
        @Query("limit") limit: Int,
        @Query("pos") pos: String,
        @Query("media_filter") mediaFilter: String,
        @Query("ar_range") aspectRatioRange: String
    ): Call<TrendingGifResponse>

    @GET("search")
    fun search(
        @QueryMap serviceIds: Map<String, String>,
        @Query("q") query: String,
        @Query("limit") limit: Int,
        @Query("pos") pos: String,
        @Query("media_filter") mediaFilter: String,
        @Query("ar_range") aspectRatioRange: String
    ): Call<GifsResponse>
}
