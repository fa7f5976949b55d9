/*
 * Returning false tells the WebView to load each navigation itself, so no request is ever handed
 * to another app.
 */
package app.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps the links of a page in the same WebView instead of handing them to a browser. */
class UrlOverrideClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
