package com.albevo.llq.browser

import android.app.Application
import com.albevo.llq.browser.ad.manager.SettingsStore
import com.albevo.llq.browser.extra.activity.HomeActivity

class BrowserApp : Application() {

    private val store by lazy { SettingsStore(this) }

    private val browserState = BrowserState()

    /**
     * The home screen rebuilds its tabs whenever the remote settings are reloaded.
     */
    private var homeActivity: HomeActivity? = null

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    fun setHomeActivity(activity: HomeActivity) {
        homeActivity = activity
    }

    fun getSettingsStore(): SettingsStore = store

    fun getBrowserState(): BrowserState = browserState

    fun onSettingsReloaded() {
        homeActivity?.takeUnless { it.isDestroyed }?.restartTabs()
    }

    /**
     * What the browser changed that other screens show: a page collected since the collections
     * were last read.
     */
    class BrowserState {
        private var collectionChanged = false

        fun setCollectionChanged(changed: Boolean) {
            collectionChanged = changed
        }

        fun isCollectionChanged(): Boolean = collectionChanged
    }

    companion object {
        private lateinit var app: BrowserApp

        @JvmStatic
        fun instance(): BrowserApp = app

        @JvmStatic
        fun getApp(): BrowserApp = app
    }
}
