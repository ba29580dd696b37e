package com.albevo.llq.browser.ad.manager.helper

import android.content.Context
import com.auroapi.video.sdk.m.k_2

object AdConfigProvider {
    /** Ads are as wide as the screen, in dp. */
    fun getAdWidth(context: Context): Int = k_2.a.d(context).toInt()

    /** What a splash ad is made with: its width. */
    fun splashAdOption(context: Context): Int = getAdWidth(context)
}
