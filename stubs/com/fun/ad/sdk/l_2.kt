// Stand-in for the ad SDK's entry point (com.fun.ad.sdk): no ad network here. c() keeps the
// config it starts with and answers through i_2: a(time) when started, onError without an app id.
package com.`fun`.ad.sdk

import android.content.Context

class l_2 private constructor() {
    var config: m? = null
        private set

    fun c(context: Context, config: m, callback: i_2) {
        if (config.e.isBlank()) {
            callback.onError("no app id")
            return
        }
        this.config = config
        callback.a(System.currentTimeMillis().toString())
    }

    companion object {
        private val instance = l_2()

        @JvmStatic
        fun b(): l_2 = instance
    }
}
