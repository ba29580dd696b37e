/*
 * Theme choices whose fixed integer values 0, 1 and 2 are exposed through ValueOption.getValue.
 */
package com.albevo.llq.browser

import com.albevo.llq.browser.preference.ValueOption

enum class ThemeMode(private val value: Int) : ValueOption {
    LIGHT(0),
    DARK(1),
    BLACK(2);



    override fun getValue(): Int {
        return value
    }

}
