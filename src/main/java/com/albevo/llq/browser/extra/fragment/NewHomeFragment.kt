/*
 * Adds a "news" FeedPage below the home layout. refresh clears the address box, then reloads the
 * feed.
 */
package com.albevo.llq.browser.extra.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.albevo.llq.browser.ad.fragment.FeedPage

/**
 * The browser's home with the news feed under it.
 */
class NewHomeFragment : HomeFragment() {
    private var feed: FeedPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires fragment_home's root to be a LinearLayout, so the feed is added below
        // the home views.
        val home = super.onCreateView(inflater, container, savedInstanceState) as LinearLayout
        feed = FeedPage(requireContext(), "news").also { home.addView(it) }
        return home
    }

    override fun refresh() {
        super.refresh()
        feed?.load()
    }
}
