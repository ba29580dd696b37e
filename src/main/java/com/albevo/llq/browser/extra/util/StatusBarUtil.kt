/*
 * Styles an activity's status and navigation bars by setting or clearing single bits in the
 * window's decor view system UI flags, or the window's fullscreen flag. Several public methods are
 * other names that forward to the same call with the argument unchanged.
 */
package com.albevo.llq.browser.extra.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status and navigation bar styles. A light bar, or dark mode, has dark icons.
 */
object StatusBarUtil {
    /** Content draws under a transparent status bar. */
    fun setTransparentStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // The layout flags let the content extend under the bar while insets stay stable. They are
        // added to the flags already set, not put in place of them.
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true)
    }

    fun setTransparent(activity: Activity) = setTransparentStatusBar(activity)

    fun immersive(activity: Activity) = setTransparentStatusBar(activity)

    fun setStatusBarLightMode(activity: Activity, light: Boolean) =
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light)

    /**
     * dark = true sets the light-status-bar bit, which gives dark icons, as setDarkStatusIcons
     * does too.
     */
    fun setDarkMode(activity: Activity, dark: Boolean) = setStatusBarLightMode(activity, dark)

    fun setDarkStatusIcons(activity: Activity, dark: Boolean) = setStatusBarLightMode(activity, dark)

    fun setNavigationBarLightMode(activity: Activity, light: Boolean) =
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light)

    fun setDarkNavigationIcons(activity: Activity, dark: Boolean) = setNavigationBarLightMode(activity, dark)

    fun setFullScreen(activity: Activity, fullScreen: Boolean) {
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        // This is the window flag, kept apart from the decor view bits that setUiFlag changes.
        if (fullScreen) activity.window.addFlags(flag) else activity.window.clearFlags(flag)
    }

    private fun setUiFlag(activity: Activity, flag: Int, on: Boolean) {
        val decor = activity.window.decorView
        // Only the given bit changes. OR with the bit sets it and AND with its inverse clears it,
        // so the layout bits from setTransparentStatusBar stay on when the icon colour is switched
        // later.
        decor.systemUiVisibility = if (on) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
