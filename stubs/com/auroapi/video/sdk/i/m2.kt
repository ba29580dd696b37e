// Stand-in for the video SDK's background start (com.auroapi.video.sdk.i): a() marks it started.
package com.auroapi.video.sdk.i

class m2 {
    @Volatile
    var started = false
        private set

    fun a() {
        started = true
    }

    companion object {
        @JvmField
        val j = m2()
    }
}
