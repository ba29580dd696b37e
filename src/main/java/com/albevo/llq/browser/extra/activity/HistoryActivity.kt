/*
 * Hosts a history page and a collections page in a CustomViewPager, switched by tapping their
 * titles. On resume it updates the collections page when BrowserApp's BrowserState says a page was
 * collected.
 */
package com.albevo.llq.browser.extra.activity

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.albevo.llq.browser.BrowserApp
import com.albevo.llq.browser.R
import com.albevo.llq.browser.extra.fragment.CollectionFragment
import com.albevo.llq.browser.extra.fragment.HistoryFragment
import com.albevo.llq.browser.extra.view.CustomViewPager

/**
 * History and collections, two pages switched by their titles.
 */
class HistoryActivity : BaseActivity() {
    /**
     * Index 0 is history and index 1 is collections; the title clicks and onResume rely on this
     * order.
     */
    private val pages = listOf(HistoryFragment(), CollectionFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val pager = findViewById<CustomViewPager>(R.id.pager)
        // Only the page being shown is moved to the resumed state.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount() = pages.size
        }
        findViewById<TextView>(R.id.history_title).setOnClickListener { pager.currentItem = 0 }
        findViewById<TextView>(R.id.collection_title).setOnClickListener { pager.currentItem = 1 }
    }

    override fun onResume() {
        super.onResume()
        val collections = pages[1] as CollectionFragment
        // Updates the collections page only when it already has a view, which it has only after
        // the pager has created it.
        if (BrowserApp.instance().getBrowserState().isCollectionChanged() && collections.view != null) {
            collections.update(0)
        }
    }
}
