// Stand-in for the video SDK's entry point (com.auroapi.video.sdk): d() starts it with the app's
// context; a.k is its mode, which the app takes from its remote settings.
package com.auroapi.video.sdk

import android.content.Context

class f_2 private constructor() {
    class Settings {
        var k = 0
    }

    @JvmField
    val a = Settings()

    var context: Context? = null
        private set

    fun d(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = f_2()

        @JvmStatic
        fun a(): f_2 = instance
    }
}
