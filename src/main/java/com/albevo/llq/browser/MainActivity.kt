/*
 * Runs the regular, non-incognito browser on top of BrowserActivity. Page URL changes are recorded
 * as visits, cookie acceptance follows the cookiesEnabled preference when the prepareCookies
 * Completable runs, and browser state is saved on each pause. Ctrl+Shift+P opens the incognito
 * activity, the back action cleans up and moves the task to the background instead of finishing,
 * and a panic trigger intent runs the panic handling before the intent is handled normally.
 */
package com.albevo.llq.browser

import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.Menu
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.albevo.llq.browser.browser.activity.BrowserActivity
import io.reactivex.Completable

class MainActivity : BrowserActivity() {

    companion object {
        private fun applyCookiePolicy(activity: MainActivity) {
            val cookieManager = CookieManager.getInstance()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(activity)
            }
            cookieManager.setAcceptCookie(activity.userPreferences.cookiesEnabled)
        }
    }

    override val isIncognito: Boolean
        get() = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPageUrlChanged(id: String?, url: String) {
        recordPageVisit(id, url)
    }

    /**
     * Sets cookie parameters based on user-defined settings.
     */
    override fun prepareCookies(): Completable =
            Completable.fromAction { applyCookiePolicy(this) }


    /**
     * Override dispatchKeyEvent callback.
     * If intercepting Ctrl + Shift + P keypress, open incognito activity instead.
     * Else just continue as normal.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-down event matches, so the key-up of the same press falls through to the
        // superclass; returning true consumes the event.
        if (event.action == KeyEvent.ACTION_DOWN &&
            (event.isCtrlPressed && event.keyCode == KeyEvent.KEYCODE_P && event.isShiftPressed)
        ) {
            startActivity(IncognitoActivity.buildIntent(this))
            overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out_scale)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun registerBackHandler() {
        runBackAction {
            // Cleanup runs first; moveTaskToBack(true) then hides the task while the activity
            // stays alive.
            cleanUpOnExit()
            moveTaskToBack(true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // The panic check comes before handleNewIntent, so panic handling runs ahead of normal
        // intent processing.
        if ("info.guardianproject.panic.action.TRIGGER" == intent.action) {
            onPanicTrigger()
        }

        handleNewIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        saveBrowserState()
    }

}
