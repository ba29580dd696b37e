// Stand-in for the video SDK's feed player (com.auroapi.video.sdk.k) that the video tab holds:
// e() says whether back may leave the feed (no full-screen video opens here, so always); g()
// pauses it.
package com.auroapi.video.sdk.k

class g_2 {
    var paused = false
        private set

    fun e(): Boolean = true

    fun g() {
        paused = true
    }
}
