package com.albevo.llq.browser.preference

import android.content.Context

/**
 * The browser's stored preferences: cookies are accepted in normal browsing and refused in
 * incognito browsing unless set otherwise.
 */
class UserPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE)

    val cookiesEnabled: Boolean
        get() = prefs.getBoolean("cookies", true)

    val incognitoCookiesEnabled: Boolean
        get() = prefs.getBoolean("incognito_cookies", false)
}
