/*
 * Runs the browser in incognito mode by specialising BrowserActivity: it reports itself as
 * incognito, ignores page URL changes, adds its own menu and closes the browser from its back
 * action. Cookie acceptance is set only when the Completable from prepareCookies runs, and it
 * reads the regular or the incognito cookie preference depending on whether full incognito is
 * supported.
 */
package com.albevo.llq.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Menu
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.albevo.llq.browser.browser.activity.BrowserActivity
import io.reactivex.Completable

class IncognitoActivity : BrowserActivity() {

    companion object {

        fun buildIntent(context: Context, uri: Uri? = null): Intent =
            Intent(context, IncognitoActivity::class.java).apply {
                // REORDER_TO_FRONT brings an existing incognito instance forward instead of
                // stacking a new one, so a repeat launch reaches it through onNewIntent.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                data = uri
            }

        /**
         * With full incognito support the regular cookie setting applies,
         * otherwise the separate incognito cookie setting is used.
         */
        private fun applyCookiePolicy(activity: IncognitoActivity) {
            val cookieManager = CookieManager.getInstance()
            // Before Lollipop a CookieSyncManager has to exist before cookies are used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(activity)
            }
            if (Capability.FULL_INCOGNITO.isSupported) {
                cookieManager.setAcceptCookie(activity.userPreferences.cookiesEnabled)
            } else {
                cookieManager.setAcceptCookie(activity.userPreferences.incognitoCookiesEnabled)
            }
        }
    }

    override val isIncognito: Boolean
        get() = true

    override fun onPageUrlChanged(id: String?, url: String) {
        // noop in incognito mode
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The incognito menu is inflated before the superclass call, whose return value decides
        // whether the menu is shown.
        menuInflater.inflate(R.menu.menu_creativity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun prepareCookies(): Completable =
        Completable.fromAction { applyCookiePolicy(this) }

    override fun registerBackHandler() {
        runBackAction {
            closeBrowser()
        }
    }

    override fun onNewIntent(intent: Intent) {
        handleNewIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }
}
