/*
 * The default handling runs first, then the callback receives the WebView and the title unchanged;
 * either may be null, as the platform signature allows.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

/** Hands each page title the WebView receives to the given callback. */
class TitleChromeClient(private val onTitle: (WebView?, String?) -> Unit) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        onTitle(view, title)
    }
}
