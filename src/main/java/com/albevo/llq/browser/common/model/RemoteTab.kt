package com.albevo.llq.browser.common.model

/**
 * A home tab as the remote settings list it.
 */
data class RemoteTab(val name: String, val visible: Boolean)
