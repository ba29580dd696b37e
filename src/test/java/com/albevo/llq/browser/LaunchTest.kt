/*
 * Runs the first-launch path on fixed main-thread delays: 500 ms for the privacy dialog, 1400 ms
 * after agreeing for the ad to fill, and 3000 ms more before home is started. The intent the
 * splash started is handed to a new HomeActivity by hand, since the test controller builds each
 * activity itself. Native graphics mode is set so the screenshots have real pixels.
 */
package com.albevo.llq.browser

import android.view.View
import android.view.ViewGroup
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.extra.activity.HomeActivity
import com.albevo.llq.browser.extra.widget.PrivacyServiceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app as a user first starts it: the privacy dialog, agree, the splash ad, the home screen.
 * Prints what each screen shows and saves its picture under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    /**
     * This empties the events checked below, so each run sees only its own.
     */
    @Before
    fun clearReports() = o.a().events.clear()

    @Test
    fun firstStartAgreesAndGoesThroughTheSplashAdToHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        screenshot("1-splash", splash.window.decorView)
        idle(500)
        val dialog = ShadowDialog.getLatestDialog() as PrivacyServiceDialog
        screenshot("2-privacy-dialog", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.agree_btn).performClick()
        // After agreeing, the ad container must be visible with exactly one child and a
        // splash-show event.
        idle(1400)
        val ad = splash.findViewById<ViewGroup>(R.id.ad)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(1, ad.childCount)
        assertTrue(reported().contains("NX_ad_splash_show"))
        screenshot("3-splash-ad", splash.window.decorView)
        // 3000 ms more lets the splash start HomeActivity and finish.
        idle(3000)
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertTrue(splash.isFinishing)
        // The started intent is reused so the home screen gets the same extras the splash passed.
        val homeActivity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        idle(400)
        screenshot("4-home", homeActivity.window.decorView)
        // No useSettings call is made here, so these titles come from the shipped settings.
        assertEquals(listOf("浏览器", "视频", "新闻", "我的"), shownTexts(homeActivity.findViewById(R.id.bottom)))
    }
}
