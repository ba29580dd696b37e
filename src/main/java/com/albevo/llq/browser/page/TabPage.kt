package com.albevo.llq.browser.page

/**
 * A page of the home screen's tab bar.
 */
interface TabPage {
    fun refresh()
}
