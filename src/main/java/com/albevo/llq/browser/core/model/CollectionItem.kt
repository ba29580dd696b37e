package com.albevo.llq.browser.core.model

/**
 * A collected page, in the "collection" list.
 */
data class CollectionItem(override val title: String, override val url: String) : SavedPage
