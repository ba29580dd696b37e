package com.albevo.llq.browser.core.model

/**
 * A visited page, in the "history" list.
 */
data class HistoryItem(override val title: String, override val url: String) : SavedPage
