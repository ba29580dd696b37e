/*
 * Tests SplashActivity's consent dialog and how it moves on to home. Consent is written straight
 * into the "cf" preferences, and start() builds the activity and runs 500 ms of delayed work.
 * startedHome() takes the next started intent off the shadow's queue, so a later null check proves
 * home was started only once. The cases cover decline, back, early teardown, the ad, skipping the
 * ad, a failed ad and a notification launch.
 */
package com.albevo.llq.browser

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.extra.activity.HomeActivity
import com.albevo.llq.browser.extra.activity.WebViewActivity
import com.albevo.llq.browser.extra.widget.PrivacyServiceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun clearReports() = o.a().events.clear()

    private fun start(intent: Intent? = null): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle(500)
        return splash
    }

    private fun consent(agree: Boolean) = BrowserApp.instance().getSharedPreferences("cf", Context.MODE_PRIVATE)
        .edit().putBoolean("agree", agree).commit()

    /**
     * Reading nextStartedActivity removes it, so a second call sees the next intent or null.
     */
    private fun SplashActivity.startedHome() = shadowOf(this).nextStartedActivity?.component?.className == HomeActivity::class.java.name

    @Test
    fun declineEndsTheAppAndTheTermsLinkOpensTheShippedPage() {
        val splash = start()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyServiceDialog
        val text = dialog.findViewById<TextView>(R.id.description).text as Spannable
        // The first clickable span in the description opens WebViewActivity with the shipped
        // service.html in its "url" extra.
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(dialog.findViewById(R.id.description))
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("file:///android_asset/service.html", page.getStringExtra("url"))

        // Declining finishes the splash, starts no home screen and leaves "agree" unset.
        dialog.findViewById<View>(R.id.not_used_btn).performClick()
        idle(5000)
        assertTrue(splash.isFinishing)
        assertFalse(splash.startedHome())
        assertFalse(BrowserApp.instance().getSharedPreferences("cf", Context.MODE_PRIVATE).getBoolean("agree", false))
    }

    @Test
    fun backKeepsTheConsentDialogUntilTheUserChooses() {
        start()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyServiceDialog
        // Back on the dialog must keep it showing.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun leavingTheSplashAtOnceStartsNothingLater() {
        consent(true)
        // The activity is torn down at once. After 5000 ms no home start may arrive, so delayed
        // work must not outlive it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy().get()
        idle(5000)
        assertFalse(splash.startedHome())
    }

    @Test
    fun laterStartWithConsentShowsNoDialogAndGoesHomeOnceAfterTheAd() {
        // Stored consent means no dialog. Within 5000 ms the ad is shown and home is started once.
        consent(true)
        val splash = start()
        assertNull(ShadowDialog.getLatestDialog())
        idle(5000)
        assertTrue(reported().contains("NX_ad_splash_show"))
        assertTrue(splash.startedHome())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun skipSplashGoesHomeAfterASecondWithoutAnAd() {
        consent(true)
        useSettings("skipSplashAd" to true)
        val splash = start()
        // start() already ran 500 ms, so home is absent at 2400 ms and present by 2600 ms, with no
        // ad shown.
        idle(1900)
        assertFalse(splash.startedHome())
        idle(200)
        assertTrue(splash.startedHome())
        assertFalse(reported().contains("NX_ad_splash_show"))
    }

    @Test
    fun failedAdGoesHomeOnce() {
        consent(true)
        val connectivity = BrowserApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the ad fails. Home is still started exactly once and the splash
        // finishes.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = start()
        idle(5000)
        assertTrue(splash.startedHome())
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(reported().contains("NX_ad_splash_show"))
    }

    @Test
    fun notificationLaunchIsReportedAndPassedHome() {
        consent(true)
        // The dialog and the ad are skipped so only the notification path runs.
        useSettings("privacyDialog" to false, "skipSplashAd" to true)
        val notification = Intent().putExtra("from", "push").putExtra("title", "t").putExtra("content", "c")
        val controller = Robolectric.buildActivity(SplashActivity::class.java, notification).setup()
        // single() also requires exactly one click event from the first launch, with type
        // "inOther".
        assertEquals("inOther", o.a().events.single { it.first == "NX_notify_click" }.second["type"])
        controller.newIntent(notification)
        assertEquals("inApp", o.a().events.last { it.first == "NX_notify_click" }.second["type"])
        // The same intent arriving at the running activity reports "inApp". The home intent
        // carries from = "notification" although the launch extra was "push".
        idle(2500)
        assertEquals("notification", shadowOf(controller.get()).nextStartedActivity.getStringExtra("from"))
    }
}
