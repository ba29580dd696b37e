/*
 * Sends every message to Logcat at debug level; log and debug only call d.
 */
package com.albevo.llq.browser.ad.manager.helper

import android.util.Log

object AdLogger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun log(tag: String, message: String) = d(tag, message)

    fun debug(tag: String, message: String) = d(tag, message)
}
