// Stand-in for the video SDK's screen helper (com.auroapi.video.sdk.m): d() is the screen's
// width in dp, the width ads are made for.
package com.auroapi.video.sdk.m

import android.content.Context

class k_2 {
    fun d(context: Context): Float =
        context.resources.displayMetrics.let { it.widthPixels / it.density }

    companion object {
        @JvmField
        val a = k_2()
    }
}
