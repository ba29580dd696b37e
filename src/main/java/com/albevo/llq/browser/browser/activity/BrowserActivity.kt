/*
 * A WebView browser screen. It loads the intent's URL once the subclass's cookies are ready, and a
 * non-incognito browser falls back to the URL kept by saveBrowserState. Page loads update the
 * address bar and the padlock, and each finished load with a new URL goes to onPageUrlChanged,
 * where a subclass can call recordPageVisit. History and collections are JSON lists in PrefUtil
 * under "history" and "collection", and the open page is a string under STATE_KEY. Back first
 * walks the WebView's own history, then runs whatever runBackAction registered.
 */
package com.albevo.llq.browser.browser.activity

import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.albevo.llq.browser.BrowserApp
import com.albevo.llq.browser.R
import com.albevo.llq.browser.core.model.CollectionItem
import com.albevo.llq.browser.core.model.HistoryItem
import com.albevo.llq.browser.extra.activity.BaseActivity
import com.albevo.llq.browser.extra.activity.HistoryActivity
import com.albevo.llq.browser.extra.activity.SettingActivity
import com.albevo.llq.browser.extra.util.PrefUtil
import com.albevo.llq.browser.extra.widget.BrowserMenuDialog
import com.albevo.llq.browser.extra.widget.CertificateDialog
import com.albevo.llq.browser.preference.UserPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import java.text.DateFormat

/**
 * A browser screen: a WebView that opens the URL of the intent it is started with, and of each
 * new intent. Subclasses set the cookies before the first page, what back does once the page
 * can't go back, and what a page's URL change does.
 */
abstract class BrowserActivity : BaseActivity() {

    /**
     * Decides whether the saved page is read at start and whether exiting clears the cache and the
     * page history.
     */
    abstract val isIncognito: Boolean

    /**
     * onPageFinished calls this with a null id.
     */
    abstract fun onPageUrlChanged(id: String?, url: String)

    /**
     * The first page loads only after this Completable completes.
     */
    abstract fun prepareCookies(): Completable

    /**
     * Runs in onCreate after the views and listeners are set up, so a subclass can call
     * runBackAction here.
     */
    abstract fun registerBackHandler()

    val userPreferences by lazy { UserPreferences(this) }

    /**
     * Set in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
        private set

    /**
     * Runs only when the WebView has no earlier page to go back to; while it is null, back then
     * does nothing.
     */
    private var backAction: (() -> Unit)? = null

    /**
     * Holds the last finished URL, so that repeated finishes or reloads of the same URL are
     * reported once.
     */
    private var lastUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                findViewById<TextView>(R.id.address).text = url
                // The padlock shows only for https pages, and tapping it opens the certificate
                // dialog.
                findViewById<View>(R.id.security).visibility = if (url.startsWith("https://")) View.VISIBLE else View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (url != lastUrl) {
                    lastUrl = url
                    onPageUrlChanged(null, url)
                }
            }
        }
        findViewById<View>(R.id.security).setOnClickListener { showCertificate() }
        findViewById<View>(R.id.menu).setOnClickListener { showMenu() }
        registerBackHandler()
        // The incognito browser uses an empty saved value, so it opens only an intent URL. An
        // empty saved string becomes null through ifEmpty, and then nothing loads.
        prepareCookies().subscribe {
            // Without a URL, the normal browser reopens the page it was on.
            val saved = if (isIncognito) "" else PrefUtil.get(this, STATE_KEY, "") as String
            (intent.dataString ?: saved.ifEmpty { null })?.let { webView.loadUrl(it) }
        }
    }

    /**
     * Replaces any earlier action, so only the last one registered runs.
     */
    fun runBackAction(action: () -> Unit) {
        backAction = action
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else backAction?.invoke()
    }

    fun handleNewIntent(intent: Intent) {
        // A new intent with no data leaves the current page loaded.
        intent.dataString?.let { webView.loadUrl(it) }
    }

    /**
     * Inserts at index 0 so the list stays newest first, and uses the URL as the title when the
     * page has none. Every call adds a row, even when the URL is already listed.
     */
    fun recordPageVisit(id: String?, url: String) {
        val history = savedList<HistoryItem>("history")
        history.add(0, HistoryItem(webView.title ?: url, url))
        PrefUtil.put(this, "history", Gson().toJson(history))
    }

    /** Stops loading; the incognito browser also drops its cache and page history. */
    fun cleanUpOnExit() {
        webView.stopLoading()
        if (isIncognito) {
            webView.clearCache(true)
            webView.clearHistory()
        }
    }

    fun closeBrowser() {
        // Cleanup runs before finish, so the incognito cache and page history are already cleared
        // when the activity ends.
        cleanUpOnExit()
        finish()
    }

    /** Keeps the open page for the next start; a closed browser keeps none. */
    fun saveBrowserState() {
        // After closeBrowser's finish, isFinishing is true and "" is stored. Otherwise the current
        // URL is stored, or "" when the WebView has none.
        PrefUtil.put(this, STATE_KEY, if (isFinishing) "" else webView.url ?: "")
    }

    /** Erases the browsing data (history, cookies, cache, the saved page) and closes. */
    fun onPanicTrigger() {
        // The lists are stored as an empty JSON array, so savedList and MineFragment's count read
        // back zero rows.
        PrefUtil.put(this, "history", "[]")
        PrefUtil.put(this, STATE_KEY, "")
        // With a null callback the cookies are removed in the background and no completion is
        // reported.
        CookieManager.getInstance().removeAllCookies(null)
        webView.clearCache(true)
        webView.clearHistory()
        closeBrowser()
    }

    private fun showMenu() {
        // The URL is taken when the menu opens, so collect and download act on the page shown at
        // that moment.
        val url = webView.url ?: ""
        val menu = BrowserMenuDialog(this)
        menu.setHistoryListener { startActivity(Intent(this, HistoryActivity::class.java)) }
        menu.setCollectListener { collect(url) }
        menu.setDownloadListener { download(url) }
        menu.setRefreshListener { webView.reload() }
        menu.setSettingListener { startActivity(Intent(this, SettingActivity::class.java)) }
        menu.show()
        // Marks the menu as collected when the stored collection already holds this URL.
        menu.setCollected(savedList<CollectionItem>("collection").any { it.url == url })
    }

    private fun collect(url: String) {
        val collection = savedList<CollectionItem>("collection")
        // An empty URL (no page loaded) or a URL already collected saves nothing and leaves the
        // changed flag as it was.
        if (url.isEmpty() || collection.any { it.url == url }) return
        collection.add(0, CollectionItem(webView.title ?: url, url))
        PrefUtil.put(this, "collection", Gson().toJson(collection))
        // HistoryActivity reads this flag on resume to update its collections page.
        BrowserApp.instance().getBrowserState().setCollectionChanged(true)
    }

    private fun download(url: String) {
        // Only http and https URLs are downloaded; any other scheme or an empty URL is ignored.
        if (!URLUtil.isNetworkUrl(url)) return
        // The system notification stays after the download completes.
        val request = DownloadManager.Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    private fun showCertificate() {
        // With no certificate, as for an http page or before any load, no dialog opens.
        val certificate = webView.certificate ?: return
        // SslCertificate.x509Certificate exists from API 29, so on older systems the signature
        // value is "".
        val signature = if (Build.VERSION.SDK_INT >= 29) certificate.x509Certificate?.sigAlgName else null
        // The values are passed in this order: host, issuer, subject, signature algorithm, then
        // the expiry date in the default locale's date format.
        CertificateDialog(this, listOf(
            Uri.parse(webView.url ?: "").host ?: "",
            certificate.issuedBy.dName,
            certificate.issuedTo.dName,
            signature ?: "",
            DateFormat.getDateInstance().format(certificate.validNotAfterDate)
        )).show()
    }

    /**
     * reified T lets TypeToken build MutableList<T> at runtime, so Gson creates items of type T. A
     * missing key parses "[]" into an empty list.
     */
    private inline fun <reified T> savedList(key: String): MutableList<T> =
        Gson().fromJson(PrefUtil.get(this, key, "[]") as String, TypeToken.getParameterized(MutableList::class.java, T::class.java).type)

    private companion object {
        // Holds the URL of the page that was open, or "".
        const val STATE_KEY = "browser_state"
    }
}
