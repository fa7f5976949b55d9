/*
 * Shows a two-page swiper under a tab strip. The adapter builds one page for each entry of the
 * sources array. A TabLayoutMediator labels each tab with the first value of the TabConfig.tabs
 * pair at the same position.
 */
package com.android.sticker.components.activity

import android.os.Bundle
import android.view.Menu
import androidx.viewpager2.widget.ViewPager2
import app.webview.TabConfig
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R

class AnimatedSelectionActivity : BaseActivity(R.layout.activity_animated_selection,
                                               R.drawable.ic_sticker_close) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sources = arrayOf("Tenor", "Giphy")
        val tabs = findViewById<TabLayout>(R.id.sticker_animated_selection_tabs)
        val viewPager = findViewById<ViewPager2>(R.id.sticker_animated_selection_content)
        viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        viewPager.adapter = AnimatedSelectionPagerAdapter(sources, this)
        // attach() ties tab taps and swipes together, and it needs the adapter already set because
        // the mediator reads its item count.
        TabLayoutMediator(tabs, viewPager, ::configureTab).attach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sticker_gif, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // toList() keeps TabConfig.tabs' iteration order, so labels match the adapter's pages by
        // index.
        tab.text = TabConfig.tabs.toList()[position].first
    }
}
