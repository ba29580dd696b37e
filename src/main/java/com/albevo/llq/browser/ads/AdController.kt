package com.albevo.llq.browser.ads

import android.app.Activity
import android.view.ViewGroup
import com.albevo.llq.browser.ads.listener.AdEventListener
import com.auroapi.video.sdk.j.a_2
import com.auroapi.video.sdk.k.d_2

/**
 * Drives one splash ad of the video SDK and passes its callbacks on to an AdEventListener.
 */
class AdController(activity: Activity, adId: String, width: Int) {
    private val ad = d_2(activity, adId, width)

    fun setAdEventListener(listener: AdEventListener) {
        ad.p(object : a_2 {
            override fun onAdShow() = listener.onAdShow()
            override fun onAdClick() = listener.onAdClick()
            override fun onAdClose() = listener.onAdClose()
            override fun a(error: String?) = listener.onShowFailed(error)
            override fun b() = listener.onAdLoaded()
            override fun c() = listener.onAdSkipped()
        })
    }

    fun loadAd() = ad.m()

    /** Shows the ad in container once it is loaded; null shows it over the activity. */
    fun showAd(container: ViewGroup?) = ad.q(container)
}
