/*
 * Reads the screen width in pixels from the context's current display metrics.
 */
package com.albevo.llq.browser.extra.util

import android.content.Context

object DisplayUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
