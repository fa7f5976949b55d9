// Stand-in for the Tenor Android SDK's service settings (not served by any registry): the API key
// and the endpoint, which is the app's backend setting (string backend_url) + "/tenor/v1/".
package com.tenor.android.core.network

import android.content.Context

class ApiService {
    class Builder<T>(context: Context, val cls: Class<T>) {
        var apiKey: String = ""
            private set
        val endpoint: String = context.getString(
            context.resources.getIdentifier("backend_url", "string", context.packageName)
        ) + "/tenor/v1/"

        fun apiKey(key: String) = apply { apiKey = key }
    }
}
