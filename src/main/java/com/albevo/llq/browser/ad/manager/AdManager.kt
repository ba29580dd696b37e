/*
 * Keeps one d_2 per ad id in a single shared instance. The first preloadAd for an id creates it
 * with the application context and the screen-wide width, then calls m().
 */
package com.albevo.llq.browser.ad.manager

import android.content.Context
import com.albevo.llq.browser.ad.manager.helper.AdConfigProvider
import com.auroapi.video.sdk.k.d_2

/**
 * Loads ads ahead of use, one per ad id.
 */
class AdManager private constructor() {
    private val ads = mutableMapOf<String, d_2>()

    fun preloadAd(context: Context, id: String) {
        // getOrPut returns the stored object for a repeated id without calling m() again. The
        // application context keeps the long-lived map from holding an activity.
        ads.getOrPut(id) {
            d_2(context.applicationContext, id, AdConfigProvider.getAdWidth(context)).apply { m() }
        }
    }

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
