package com.albevo.llq.browser.core.model

/**
 * A page the browser saved, as its lists show it.
 */
interface SavedPage {
    val title: String
    val url: String
}
