package com.albevo.llq.browser.ad.fragment

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * Stand-in for the content SDKs' feeds, which can't be had here: one plain page for every content
 * tab, naming its feed and counting its loads.
 */
class FeedPage(context: Context, private val feed: String) : TextView(context) {
    private var loads = 0

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        setPadding(0, 96, 0, 96)
        load()
    }

    fun load() {
        loads++
        text = "$feed\n内容由内容 SDK 提供，此处为占位页\n第 $loads 次加载"
    }
}
