/*
 * Follows the settings screen from the home "me" tab and checks its rows. These are the screen
 * switch, which is stored and read back, the privacy page, the two hidden logo gestures, the video
 * settings screen, and rows that remote settings hide. open() first checks that an intent targets
 * the expected activity, then builds it with that intent.
 */
package com.albevo.llq.browser

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.llq.browser.extra.activity.HomeActivity
import com.albevo.llq.browser.extra.activity.RemoteActivity
import com.albevo.llq.browser.extra.activity.SettingActivity
import com.albevo.llq.browser.extra.activity.VideoSettingActivity
import com.albevo.llq.browser.extra.activity.WebViewActivity
import com.albevo.llq.browser.extra.util.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * The class check fails fast when a tap started a different screen than expected.
     */
    private fun <T : android.app.Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The switch state is read as the drawable resource that the row's second child, an ImageView,
     * was created from.
     */
    private fun SettingActivity.switchIcon(row: Int) =
        shadowOf((findViewById<LinearLayout>(row).getChildAt(1) as ImageView).drawable).createdFromResId

    @Test
    fun settingsFromTheMeTabToggleLinkAndFlipLocalMode() {
        // With only two visible tabs, "me" sits at bar index 1.
        useSettings(tabs("browser" to true, "me" to true))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = home.findViewById<LinearLayout>(R.id.bottom)
        bar.getChildAt(1).performClick()
        // The settings button is in the last fragment, which is the one the "me" tap showed.
        home.supportFragmentManager.fragments.last().view!!.findViewById<View>(R.id.settings).performClick()
        val settingsIntent = shadowOf(home).nextStartedActivity
        val settings = open(settingsIntent, SettingActivity::class.java)
        assertTrue(shownTexts(settings.window.decorView).containsAll(listOf("设置", "视频设置", "锁屏内容", "定时提醒", "隐私政策", "用户协议")))

        // The switch starts on, a tap turns it off and stores false under "screen_switch".
        assertEquals(R.drawable.ic_switch_on, settings.switchIcon(R.id.screen_switch))
        settings.findViewById<View>(R.id.screen_switch).performClick()
        assertEquals(R.drawable.ic_switch_off, settings.switchIcon(R.id.screen_switch))
        assertEquals(false, PrefUtil.get(settings, "screen_switch", true))
        // A new settings activity from the same intent must read the stored false and show the off
        // icon.
        assertEquals(R.drawable.ic_switch_off, open(settingsIntent, SettingActivity::class.java).switchIcon(R.id.screen_switch))

        // The privacy row opens WebViewActivity titled from the row with the shipped privacy.html
        // asset.
        settings.findViewById<View>(R.id.privacy).performClick()
        val page = open(shadowOf(settings).nextStartedActivity, WebViewActivity::class.java)
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.toolbarTitle).text)
        assertEquals("file:///android_asset/privacy.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // Twenty taps on the logo store true under the checked key and show the toast.
        val logo = settings.findViewById<View>(R.id.logo)
        repeat(20) { logo.performClick() }
        assertEquals(true, PrefUtil.get(settings, "______local", false))
        assertEquals("!@!@!@!@", ShadowToast.getTextOfLatestToast())
        // The home bar already open shows four titles now, not the two set at the top.
        assertEquals(listOf("浏览器", "视频", "新闻", "我的"), shownTexts(bar))

        // Five long presses open RemoteActivity, whose single text holds the settings JSON, home
        // tab included.
        repeat(5) { logo.performLongClick() }
        val remote = open(shadowOf(settings).nextStartedActivity, RemoteActivity::class.java)
        assertTrue(shownTexts(remote.window.decorView).single().contains("\"homeTab\": \"browser\""))

        // The video row opens VideoSettingActivity, whose root id comes from that library's R
        // class. Back then finishes it.
        settings.findViewById<View>(R.id.video).performClick()
        val video = open(shadowOf(settings).nextStartedActivity, VideoSettingActivity::class.java)
        assertEquals(listOf("视频设置"), shownTexts(video.findViewById(com.kwad.sdk.R.id.root)))
        video.onBackPressed()
        assertTrue(video.isFinishing)
    }

    @Test
    fun rowsHideAsTheSettingsSay() {
        // Only this row hides. dialog_tip stays visible.
        useSettings("screenSwitchShown" to false)
        var settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.screen_switch).visibility)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.dialog_tip).visibility)

        // A new activity is built after each useSettings call so it reads the changed settings.
        // hideExtras hides all three rows.
        useSettings("hideExtras" to true)
        settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        for (row in listOf(R.id.screen_switch, R.id.dialog_tip, R.id.video)) {
            assertEquals(View.GONE, settings.findViewById<View>(row).visibility)
        }
    }
}
