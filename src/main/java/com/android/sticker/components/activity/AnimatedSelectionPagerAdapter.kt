/*
 * Builds each page fragment by reflection. The pair at that position in TabConfig.tabs gives a
 * class and a string, and the class's public one-String constructor is called with that string.
 */
package com.android.sticker.components.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.webview.TabConfig

class AnimatedSelectionPagerAdapter
constructor(private val sources: Array<String>, private val activity: AnimatedSelectionActivity) :
        FragmentStateAdapter(activity) {

    override fun getItemCount() = sources.size

    override fun createFragment(position: Int): Fragment {
        val fragment = TabConfig.tabs.toList()[position].run {
            second.java.getConstructor(String::class.java)
                    .apply { isAccessible = true }
                    .newInstance(first)
        }
        // Every page gets the launching intent's extras as arguments, or null when there are none.
        val bundle = activity.intent.extras
        fragment.arguments = bundle
        return fragment
    }
}
