// Stand-in for the ad SDK's start-up callback (com.fun.ad.sdk).
package com.`fun`.ad.sdk

interface i_2 {
    fun onError(error: String?)

    /** Started; time is when. */
    fun a(time: String?)
}
