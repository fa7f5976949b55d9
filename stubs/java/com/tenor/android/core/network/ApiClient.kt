// Stand-in for the Tenor Android SDK's client (not served by any registry): init once with the
// service settings, then the Retrofit client and the ids every request sends. Answers are read
// with org.json into the SDK's models.
package com.tenor.android.core.network

import android.content.Context
import com.tenor.android.core.model.impl.Media
import com.tenor.android.core.model.impl.Result
import com.tenor.android.core.response.impl.GifsResponse
import com.tenor.android.core.response.impl.TrendingGifResponse
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

object ApiClient {
    private var client: IApiClient? = null
    private var apiKey = ""

    @JvmStatic
    fun init(context: Context, builder: ApiService.Builder<IApiClient>) {
        apiKey = builder.apiKey
        client = Retrofit.Builder().baseUrl(builder.endpoint)
            .addConverterFactory(JsonConverter)
            .build().create(builder.cls)
    }

    @JvmStatic
    fun getInstance(context: Context): IApiClient =
        client ?: throw IllegalStateException("ApiClient.init was not called")

    @JvmStatic
    fun getServiceIds(context: Context): Map<String, String> = mapOf("key" to apiKey)

    private object JsonConverter : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *> = Converter<ResponseBody, GifsResponse> { body ->
            val json = JSONObject(body.string())
            val items = json.getJSONArray("results")
            val results = (0 until items.length()).map { i ->
                val item = items.getJSONObject(i)
                val media = item.getJSONArray("media")
                // composite and badgeInfo are never filled here and stay null, unlike the SDK,
                // which reads them from the answer.
                Result(
                    item.getString("id"), item.optString("title"), item.optString("url"),
                    item.optString("itemurl"),
                    (0 until media.length()).map { m ->
                        val formats = media.getJSONObject(m)
                        formats.keys().asSequence().associateWith { key ->
                            val format = formats.getJSONObject(key)
                            val dims = format.getJSONArray("dims")
                            Media(format.getString("url"), dims.getInt(0), dims.getInt(1))
                        }
                    }
                )
            }
            val next = json.optString("next")
            if (type == TrendingGifResponse::class.java) TrendingGifResponse(results, next)
            else GifsResponse(results, next)
        }
    }
}
