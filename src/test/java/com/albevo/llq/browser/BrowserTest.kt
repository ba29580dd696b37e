/*
 * Robolectric tests of the browser activities, driven through VIEW intents and the shadow WebView.
 * Helpers open an activity on a URL, read the URL last given to loadUrl, replay the engine's page
 * callbacks, read stored lists through PrefUtil and write the cookie settings that UserPreferences
 * reads. Each test checks what the activity stores and starts after loads, keys, back presses and
 * menu taps.
 */
package com.albevo.llq.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.albevo.llq.browser.browser.activity.BrowserActivity
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.util.PrefUtil
import com.albevo.llq.browser.extra.widget.BrowserMenuDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * With a null url the intent carries no data. setup() runs create, start and resume before the
     * controller is returned.
     */
    private fun <T : BrowserActivity> open(type: Class<T>, url: String?): ActivityController<T> =
        Robolectric.buildActivity(type, Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) })).setup()

    /**
     * This is the URL last passed to loadUrl, not proof that the page finished loading.
     */
    private val BrowserActivity.loaded get() = shadowOf(webView).lastLoadedUrl

    /** What the WebView engine does once a page has loaded. */
    private fun BrowserActivity.finishLoading() {
        // The page-started callback comes before page-finished, both with the last loaded URL,
        // because that is the order the engine uses.
        shadowOf(webView).webViewClient.onPageStarted(webView, loaded, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, loaded)
    }

    /**
     * An unset key reads as "[]", so an empty list and a list that was never stored compare the
     * same.
     */
    private fun saved(key: String) = PrefUtil.get(BrowserApp.instance(), key, "[]") as String

    /**
     * This writes the file and keys that UserPreferences reads. commit() writes at once, so the
     * values are in place before the activity is built.
     */
    private fun cookies(enabled: Boolean, incognito: Boolean) = BrowserApp.instance()
        .getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit()
        .putBoolean("cookies", enabled).putBoolean("incognito_cookies", incognito).commit()

    @Test
    fun browserLoadsEachUrlAndRecordsBothVisits() {
        // Normal cookies are off and incognito cookies are on, so acceptCookie() being false shows
        // that the main browser follows the normal setting.
        cookies(enabled = false, incognito = true)
        val controller = open(MainActivity::class.java, "https://example.com/")
        val browser = controller.get()
        assertEquals("https://example.com/", browser.loaded)
        assertFalse(CookieManager.getInstance().acceptCookie())
        browser.finishLoading()
        // The second VIEW intent goes to the running activity, and the changed loaded URL shows
        // the page loads in place.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")))
        assertEquals("https://example.org/", browser.loaded)
        browser.finishLoading()
        // This repeats the finished callback for the same URL. Only two "url" matches may be
        // stored, one for each visit.
        browser.finishLoading()
        val history = saved("history")
        // Newest comes first. With example.org at index 10 and example.com at 60 the check passes,
        // and a missing example.org gives -1 and fails.
        assertTrue(history.indexOf("https://example.org/") in 0 until history.indexOf("https://example.com/"))
        assertEquals(2, Regex("url").findAll(history).count())
    }

    @Test
    fun pausedPageReopensAndBackMovesTheTaskBack() {
        val controller = open(MainActivity::class.java, "https://example.com/a")
        controller.get().finishLoading()
        // Only the first activity is paused. The second one, opened with no URL, must show that
        // activity's page.
        controller.pause()
        val second = open(MainActivity::class.java, null).get()
        assertEquals("https://example.com/a", second.loaded)
        // The first back press, with no WebView history, keeps the activity open. Once the shadow
        // reports it can go back, the next press makes exactly one goBack call.
        second.onBackPressed()
        assertFalse(second.isFinishing)
        shadowOf(second.webView).setCanGoBack(true)
        second.onBackPressed()
        assertEquals(1, shadowOf(second.webView).goBackInvocations)
    }

    @Test
    fun ctrlShiftPOpensIncognitoAndPanicErasesHistory() {
        val controller = open(MainActivity::class.java, "https://example.com/")
        val browser = controller.get()
        browser.finishLoading()
        val meta = KeyEvent.META_CTRL_ON or KeyEvent.META_SHIFT_ON
        // The arguments are downTime, eventTime, action, key code, repeat and meta state, so this
        // is a single Ctrl+Shift+P press.
        browser.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P, 0, meta))
        assertEquals(IncognitoActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)

        // The panic action comes in as a new intent to the same activity. History must go back to
        // "[]" and the activity must finish.
        controller.newIntent(Intent("info.guardianproject.panic.action.TRIGGER"))
        assertEquals("[]", saved("history"))
        assertTrue(browser.isFinishing)
        // The default "x" tells a key that was never stored apart from one that was cleared to an
        // empty string.
        assertEquals("", PrefUtil.get(browser, "browser_state", "x"))
    }

    @Test
    fun incognitoLoadsWithoutRecordingAndBackCloses() {
        cookies(enabled = true, incognito = false)
        val incognito = open(IncognitoActivity::class.java, "https://example.com/").get()
        assertEquals("https://example.com/", incognito.loaded)
        assertTrue(CookieManager.getInstance().acceptCookie())
        incognito.finishLoading()
        // Even after a finished load in incognito, history is still the "[]" default.
        assertEquals("[]", saved("history"))
        incognito.onBackPressed()
        assertTrue(incognito.isFinishing)
    }

    @Test
    fun menuCollectsThePageAndOpensHistory() {
        val browser = open(MainActivity::class.java, "https://example.com/").get()
        // The menu is a dialog, so it is fetched as the latest dialog that ShadowDialog saw.
        browser.findViewById<View>(R.id.menu).performClick()
        var menu = ShadowDialog.getLatestDialog() as BrowserMenuDialog
        menu.findViewById<View>(R.id.collect).performClick()
        assertTrue(saved("collection").contains("https://example.com/"))
        // HistoryActivity reads this flag when it comes back to the front and clears it again.
        assertTrue(BrowserApp.instance().getBrowserState().isCollectionChanged())

        // The menu is opened again and fetched anew, so the next click goes to the dialog now on
        // screen.
        browser.findViewById<View>(R.id.menu).performClick()
        menu = ShadowDialog.getLatestDialog() as BrowserMenuDialog
        menu.findViewById<View>(R.id.his_fav).performClick()
        assertEquals(HistoryActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
    }
}
