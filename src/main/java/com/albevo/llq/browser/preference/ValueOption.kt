package com.albevo.llq.browser.preference

/**
 * A preference choice stored as a fixed number.
 */
interface ValueOption {
    fun getValue(): Int
}
