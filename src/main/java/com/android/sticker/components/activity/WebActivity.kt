/*
 * Loads the URL from the "url" extra in a WebView with JavaScript, DOM storage, database and file
 * access enabled. The "title" extra is used as the action bar title, and the page title is used
 * when that extra is missing or empty.
 */
package com.android.sticker.components.activity

import android.os.Bundle
import android.webkit.WebView
import app.analytics2.page.Page as ScreenName
import app.webview.TitleChromeClient
import app.webview.UrlOverrideClient
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

@ScreenName(name = "web")
class WebActivity : BaseActivity(
    R.layout.activity_web,
    R.drawable.ic_sticker_back
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = findViewById<WebView>(R.id.web_view)

        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        supportActionBar?.title = title

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = Charsets.UTF_8.name()
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        // Use the page title when no title was passed in
        webView.webChromeClient = TitleChromeClient { _, pageTitle ->
            if (supportActionBar?.title.isNullOrEmpty()) {
                supportActionBar?.title = pageTitle
            }
        }
        webView.webViewClient = UrlOverrideClient()
        // The url extra is required: if it is missing, the !! throws.
        webView.loadUrl(url!!)
    }
}
