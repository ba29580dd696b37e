/*
 * Sets the toolbar title from the "title" extra and closes on toolbar back. It loads the "url"
 * extra when present; without it the WebView stays empty.
 */
package com.albevo.llq.browser.extra.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.albevo.llq.browser.R

/**
 * Shows one page of the app's own ("url") under its title ("title").
 */
class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing "title" extra gives null, which the TextView shows as empty.
        findViewById<TextView>(R.id.toolbarTitle).text = intent.getStringExtra("title")
        findViewById<View>(R.id.toolbarBack).setOnClickListener { finish() }
        intent.getStringExtra("url")?.let { findViewById<WebView>(R.id.web_view).loadUrl(it) }
    }
}
