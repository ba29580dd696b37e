// Stand-in for the report SDK (com.fun.report.sdk): there is no report server here. It keeps
// each event it is given, in order, where a caller can read it, and logs it.
package com.`fun`.report.sdk

import android.util.Log

class o private constructor() {
    /** Every event reported so far, in order, with its parameters. */
    val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    /** Set once the app has asked for its start-up permissions. */
    var permissionsSettled = false
        private set

    /** Whether this user has paid: the stand-in knows no purchase, so never. */
    fun d(): Boolean = false

    fun g(event: String, params: Map<String, Any?> = emptyMap()) {
        events.add(event to params)
        Log.i("report", "$event $params")
    }

    /** The app has asked for its permissions; what they guard may now be read. */
    fun h() {
        permissionsSettled = true
    }

    companion object {
        private val instance = o()

        @JvmStatic
        fun a(): o = instance
    }
}
