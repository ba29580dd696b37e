package com.albevo.llq.browser.ad.news

import com.albevo.llq.browser.ad.fragment.ContentFragment

/**
 * The news feed tab; place names where it is shown.
 */
class NXCpuAD(private val place: String = "") : ContentFragment() {
    override val feedName: String
        get() = "NXCpuAD $place"
}
