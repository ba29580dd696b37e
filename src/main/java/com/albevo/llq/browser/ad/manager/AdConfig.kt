package com.albevo.llq.browser.ad.manager

import android.content.Context
import com.albevo.llq.browser.BrowserApp
import com.albevo.llq.browser.common.model.RemoteTab

/**
 * The remote settings in force, as SettingsStore reads them; each field is the settings key of
 * the same name, and a key the settings leave out keeps its default here.
 */
class AdConfig private constructor() {
    private var videoSdkMode = 0
    private var privacyDialog = true
    private var adSdk = true
    private var preloadAd = true
    private var splashAdType = 0
    private var skipSplashAd = false
    private var homeTab: String? = null
    private var ibu = false
    private var report = true
    private var screenSwitchShown = true
    private var dialogTipShown = true
    private var hideExtras = false

    /** The home tabs, in order. */
    var remoteTab: List<RemoteTab> = emptyList()
        private set

    /** The visible tab named by homeTab, or null. */
    val currentTab: RemoteTab?
        get() = remoteTab.firstOrNull { it.name == homeTab && it.visible }

    fun getVideoSdkMode() = videoSdkMode
    fun isPrivacyDialogEnabled() = privacyDialog
    fun isAdSdkEnabled() = adSdk
    fun isPreloadAdEnabled() = preloadAd
    fun getSplashAdType() = splashAdType
    fun isSkipSplashAd() = skipSplashAd
    fun isIbu() = ibu
    fun shouldReport() = report
    fun isScreenSwitchShown() = screenSwitchShown
    fun isDialogTipShown() = dialogTipShown
    fun shouldHideExtras() = hideExtras

    fun isPaidUser() = AdPreferences.get(BrowserApp.instance(), "isPaidUser", false) as Boolean

    companion object {
        fun getInstance(context: Context): AdConfig =
            (context.applicationContext as BrowserApp).getSettingsStore().config
    }
}
