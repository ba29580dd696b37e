/*
 * The callbacks that AdController forwards from one splash ad.
 */
package com.albevo.llq.browser.ads.listener

interface AdEventListener {
    fun onAdShow()
    fun onAdClick()
    fun onShowFailed(error: String?)
    fun onAdSkipped()
    fun onAdClose()
    fun onAdLoaded()
}
