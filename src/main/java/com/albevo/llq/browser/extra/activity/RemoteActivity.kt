/*
 * Displays the raw JSON that SettingsStore last loaded, selectable and scrollable, without parsing
 * it.
 */
package com.albevo.llq.browser.extra.activity

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.albevo.llq.browser.BrowserApp

/**
 * Shows the remote settings in force.
 */
class RemoteActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            // The text is read once at creation, so a later reload shows only when the screen is
            // opened again.
            text = BrowserApp.instance().getSettingsStore().json
            setPadding(48, 48, 48, 48)
            setTextIsSelectable(true)
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
