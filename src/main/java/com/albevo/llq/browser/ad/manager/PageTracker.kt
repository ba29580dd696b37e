package com.albevo.llq.browser.ad.manager

import android.app.Activity

/**
 * The activity the home screen last set, and the pages that went to the background since they
 * were last shown.
 */
object PageTracker {
    lateinit var currentActivity: Activity

    private val pages = mutableSetOf<String>()

    fun addPage(name: String) {
        pages.add(name)
    }

    fun hasPage(name: String) = name in pages

    fun removePage(name: String) {
        pages.remove(name)
    }
}
