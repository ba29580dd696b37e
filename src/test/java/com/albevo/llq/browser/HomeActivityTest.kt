/*
 * Drives HomeActivity's bottom tab bar from remote settings given through useSettings. Before each
 * test the reported events are emptied and five tabs are set, one of them hidden, with the browser
 * as the home tab. launch() builds the activity and runs 100 ms of delayed main-thread work.
 * Helpers read the bar, the pager's current page and a tab's title view, and the tests check tab
 * order, colours, selection, back presses, notification start, refresh, reporting and permission
 * denial.
 */
package com.albevo.llq.browser

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.`fun`.report.sdk.o
import com.albevo.llq.browser.ad.fragment.DXVideoFragment
import com.albevo.llq.browser.ad.fragment.FeedPage
import com.albevo.llq.browser.extra.activity.HomeActivity
import com.albevo.llq.browser.extra.fragment.HomeFragment
import com.albevo.llq.browser.extra.view.CustomViewPager
import com.albevo.llq.browser.extra.widget.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * Hiding one of five tabs leaves four in the bar, so bar indexes skip the hidden tab.
     */
    private val fiveTabsOneHidden = arrayOf(
        tabs("browser" to true, "dxfeedvideo" to true, "novel" to false, "beautyvideo" to true, "me" to true),
        "homeTab" to "browser")

    @Before
    fun setUp() {
        // This empties the events that reported() reads, so each test sees only its own.
        o.a().events.clear()
        useSettings(*fiveTabsOneHidden)
    }

    private fun launch(intent: Intent? = null): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle(100)
        return home
    }

    private val HomeActivity.bar get() = findViewById<LinearLayout>(R.id.bottom)
    private val HomeActivity.page get() = findViewById<CustomViewPager>(R.id.mViewPager).currentItem
    /**
     * Each bar cell is taken as a FrameLayout whose first child is a LinearLayout with the title
     * at index 1.
     */
    private fun HomeActivity.title(index: Int) =
        ((bar.getChildAt(index) as FrameLayout).getChildAt(0) as LinearLayout).getChildAt(1) as TextView

    @Test
    fun barShowsVisibleTabsAndSwitchesThemAndBackGoesHomeThenAsksToExit() {
        val home = launch()
        // The visible titles follow the remote order with the hidden tab left out.
        assertEquals(listOf("浏览器", "视频", "小姐姐", "我的"), shownTexts(home.bar))
        assertEquals(0, home.page)
        assertEquals(Color.parseColor("#EE661C"), home.title(0).currentTextColor)

        // Tapping bar index 1 moves the pager to page 1 and gives its title the selected colour.
        // The show events are reported at once.
        home.bar.getChildAt(1).performClick()
        assertEquals(1, home.page)
        assertEquals(Color.parseColor("#EE661C"), home.title(1).currentTextColor)
        assertTrue(reported().containsAll(listOf("dxfeedvideo_show", "video_tab_show")))
        // The interstitial event is checked only after 400 more ms, so it is expected from delayed
        // work.
        idle(400)
        assertTrue(reported().contains("NX_ad_interstitial_show"))

        // The first back press returns to page 0. The second, already on page 0, shows a
        // MessageDialog instead of finishing.
        home.onBackPressed()
        assertEquals(0, home.page)
        home.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is MessageDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withNoVisibleTabTheBrowserShowsAlone() {
        // With every tab hidden, the bar container is gone and the pager has one page, the
        // HomeFragment, with its links view visible.
        useSettings(tabs("browser" to false, "me" to false))
        val home = launch()
        assertEquals(View.GONE, home.findViewById<View>(R.id.bottom_layout).visibility)
        val pager = home.findViewById<CustomViewPager>(R.id.mViewPager)
        assertEquals(1, pager.adapter!!.count)
        assertTrue(home.supportFragmentManager.fragments.single() is HomeFragment)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.links).visibility)
    }

    @Test
    fun beautyTabDrawsUnderATransparentBarAndWinsForNotificationsAndIbuBadgesGoOnceSelected() {
        // "ibu" is added on top of the five-tab setup. A start from a notification lands on page
        // 2, the third visible tab.
        useSettings(*fiveTabsOneHidden, "ibu" to true)
        val home = launch(Intent().putExtra("from", "notification"))
        assertEquals(2, home.page)
        // The cell at index 1 holds one extra child, while the selected cell at index 2 holds only
        // its content.
        assertEquals(listOf(1, 2, 1, 1), (0 until 4).map { (home.bar.getChildAt(it) as FrameLayout).childCount })
        // With this tab selected the bar has no elevation and white titles. Selecting tab 0 then
        // turns the bar background white.
        assertEquals(0f, home.bar.elevation)
        assertEquals(Color.WHITE, home.title(0).currentTextColor)
        home.bar.getChildAt(0).performClick()
        assertEquals(Color.WHITE, (home.bar.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun tappingTheSelectedTabRefreshesItAndFirstShowIsReportedOnce() {
        val home = launch()
        home.bar.getChildAt(1).performClick()
        // 4000 ms gives the feed time to fill before its text is read.
        idle(4000)
        val feed = home.supportFragmentManager.fragments.first { it is DXVideoFragment }.view as FeedPage
        val before = feed.text.toString()
        // Tapping the already selected tab must change the feed's text.
        home.bar.getChildAt(1).performClick()
        assertTrue(feed.text.toString() != before)
        // Leaving the tab must pause the fragment's video ad.
        home.bar.getChildAt(0).performClick()
        assertTrue((home.supportFragmentManager.fragments.first { it is DXVideoFragment } as DXVideoFragment).videoAd.paused)
        idle(4000)
        home.bar.getChildAt(1).performClick()
        // After leaving and coming back, video_tab_show is still reported once in total.
        assertEquals(1, reported().count { it == "video_tab_show" })
    }

    @Test
    fun backOnMeTabGoesHomeAndDeniedPermissionShowsToast() {
        val home = launch()
        home.bar.getChildAt(3).performClick()
        home.onBackPressed()
        assertEquals(0, home.page)

        // The shadow holds the permission request made during launch. Every permission is answered
        // with -1, which is the denied result.
        val request = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        idle()
        // The toast appears only after the main looper runs.
        assertEquals("未能成功获取权限，请到系统设置中手动开启", ShadowToast.getTextOfLatestToast())
        assertTrue(o.a().permissionsSettled)
    }
}
