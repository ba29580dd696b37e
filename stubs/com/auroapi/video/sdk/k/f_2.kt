// Stand-in for the video SDK's interstitial ads (com.auroapi.video.sdk.k): f() starts loading an
// ad for the id that shows over the activity (see d_2), or gives null without an activity.
package com.auroapi.video.sdk.k

import android.app.Activity
import android.content.Context

class f_2 private constructor() {
    fun f(context: Context, id: String): d_2? =
        if (context is Activity) d_2(context, id, 0).apply { m() } else null

    companion object {
        private val instance = f_2()

        @JvmStatic
        fun e(): f_2 = instance
    }
}
