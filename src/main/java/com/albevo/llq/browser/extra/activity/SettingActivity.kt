/*
 * Builds the settings screen by reading stored flags into fields in onCreate, then wiring each row
 * so a click flips its field, writes it back and redraws the row's switch icon. Hidden logo
 * gestures sit beside the visible rows: quick repeated taps toggle a local-mode preference and
 * reload the app's settings store, and long presses open RemoteActivity. AdConfig decides which
 * rows stay visible. The privacy and terms rows open WebViewActivity with a title and a URL string
 * resource.
 */
package com.albevo.llq.browser.extra.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.albevo.llq.browser.BrowserApp
import com.albevo.llq.browser.R
import com.albevo.llq.browser.ad.manager.AdConfig
import com.albevo.llq.browser.ad.manager.AdFlags
import com.albevo.llq.browser.ad.manager.AdPreferences
import com.albevo.llq.browser.extra.util.PrefUtil
import com.albevo.llq.browser.extra.util.StatusBarUtil

class SettingActivity : BaseActivity() {
    /**
     * Logo taps since the last pause longer than 1500 ms; cleared by resetRunnable or when a
     * toggle fires.
     */
    private var logoTapCount = 0
    private var tapState = 0
    private var localModeEnabled = false
    /**
     * Taps needed to toggle local mode: 5 by default, raised to 20 in onCreate when
     * AdFlags.State.enabled is false.
     */
    private var tapThreshold = 5
    /**
     * Bound to the looper of the thread that creates the activity and used only to delay
     * resetRunnable.
     */
    private var handler = Handler()
    private var screenSwitchOn = false
    private var timingEnabled = false
    /**
     * Never reset, so it counts every long press for the activity's lifetime.
     */
    private var longPressCount = 0

    /**
     * Posted 1500 ms after each tap; if no later tap cancels it first, the tap sequence starts
     * over.
     */
    private val resetRunnable: Runnable = Runnable {
        logoTapCount = 0
        tapState = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setDarkStatusIcons(this, true)
        StatusBarUtil.setDarkNavigationIcons(this, true)
        if (!AdFlags.State.enabled) {
            tapThreshold = 20
        }
        // Cached copies of stored flags; the listeners flip these fields and write them back, and
        // the icons follow the fields without re-reading storage.
        localModeEnabled = PrefUtil.get(this, "______local", false) as Boolean
        screenSwitchOn = AdPreferences.get(this, "screen_switch", true) as Boolean
        timingEnabled = AdPreferences.get(this, "timing_enable", true) as Boolean
        findViewById<TextView>(R.id.toolbarTitle).text = "设置"
        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.version_name).text = "版本 1.8.11.92"
        // With AdFlags.State.enabled every long press opens RemoteActivity; otherwise the first
        // four do nothing and each one from the fifth on opens it. Returning true consumes the
        // press so the click listener does not also fire.
        findViewById<ImageView>(R.id.logo).setOnLongClickListener {
            longPressCount++
            if (AdFlags.State.enabled) {
                if (longPressCount >= 1) {
                    startActivity(Intent(this, RemoteActivity::class.java))
                }
            } else {
                if (longPressCount >= 5) {
                    startActivity(Intent(this, RemoteActivity::class.java))
                }
            }
            true
        }
        // Tapping the logo enough times toggles local mode
        findViewById<ImageView>(R.id.logo).setOnClickListener {
            // Taps more than 1500 ms apart start the count again.
            handler.removeCallbacks(resetRunnable)
            // Example with threshold 5: taps one second apart each cancel the pending reset, and
            // the fifth brings the count to 5, flips localModeEnabled and saves it. A two-second
            // gap instead lets resetRunnable zero the count.
            handler.postDelayed(resetRunnable, 1500)
            logoTapCount++
            tapState = 1
            if (tapState == 1 && logoTapCount >= tapThreshold) {
                tapState = 0
                logoTapCount = 0
                localModeEnabled = !localModeEnabled
                PrefUtil.put(this, "______local", localModeEnabled)
                // Runs after the put so the reloaded settings store sees the new local-mode value.
                BrowserApp.getApp().getSettingsStore().reload()
                Toast.makeText(this, if (localModeEnabled) "!@!@!@!@" else "#$#$#$#$", Toast.LENGTH_SHORT).show()
            }
        }
        "getRegistrationID:" + JPushInterface.getRegistrationID(this)
        findViewById<TextView>(R.id.video).setOnClickListener {
            startActivity(Intent(this, VideoSettingActivity::class.java))
        }
        // The row and its divider line are hidden together so no stray separator is left.
        if (!AdConfig.getInstance(this).isScreenSwitchShown()) {
            findViewById<LinearLayout>(R.id.screen_switch).visibility = View.GONE
            findViewById<View>(R.id.screen_switch_line).visibility = View.GONE
        }
        run {
            // The switch icon is taken as the row's second child; the cast fails if the row layout
            // changes.
            val iv = findViewById<LinearLayout>(R.id.screen_switch).getChildAt(1) as ImageView
            iv.setImageResource(if (screenSwitchOn) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
            findViewById<LinearLayout>(R.id.screen_switch).setOnClickListener {
                screenSwitchOn = !screenSwitchOn
                AdPreferences.put(this, "screen_switch", screenSwitchOn)
                val ivi = findViewById<LinearLayout>(R.id.screen_switch).getChildAt(1) as ImageView
                ivi.setImageResource(if (screenSwitchOn) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
            }
        }
        if (!AdConfig.getInstance(this).isDialogTipShown()) {
            findViewById<LinearLayout>(R.id.dialog_tip).visibility = View.GONE
            findViewById<View>(R.id.dialog_tip_line).visibility = View.GONE
        }
        // Runs after the check above and hides both toggle rows and the video entry whatever the
        // earlier check decided; their listeners stay attached.
        if (AdConfig.getInstance(this).shouldHideExtras()) {
            findViewById<LinearLayout>(R.id.dialog_tip).visibility = View.GONE
            findViewById<View>(R.id.dialog_tip_line).visibility = View.GONE
            findViewById<LinearLayout>(R.id.screen_switch).visibility = View.GONE
            findViewById<View>(R.id.screen_switch_line).visibility = View.GONE
            findViewById<TextView>(R.id.video).visibility = View.GONE
        }
        run {
            val iv = findViewById<LinearLayout>(R.id.dialog_tip).getChildAt(1) as ImageView
            // Same mapping as the screen switch row, with the condition written the other way
            // round.
            iv.setImageResource(if (!timingEnabled) R.drawable.ic_switch_off else R.drawable.ic_switch_on)
            findViewById<LinearLayout>(R.id.dialog_tip).setOnClickListener {
                timingEnabled = !timingEnabled
                AdPreferences.put(this, "timing_enable", timingEnabled)
                val ivi = findViewById<LinearLayout>(R.id.dialog_tip).getChildAt(1) as ImageView
                ivi.setImageResource(if (timingEnabled) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
            }
        }
        findViewById<TextView>(R.id.privacy).setOnClickListener {
            // The page title and URL travel as intent extras under the keys title and url.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("url", getString(R.string.privacy_policy_url))
            startActivity(intent)
        }
        findViewById<TextView>(R.id.service).setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", getString(R.string.service_terms_url))
            startActivity(intent)
        }
    }
}
